// WhisperLink's server transport (Thrift's TServerTransport role; missing piece): hands on to libthrift's TServerSocket
// on a loopback port, listed by service id until closed; each accepted connection has read the caller's request.
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.apache.thrift.transport.TServerSocket;

public class ServerTransport {
    public final TServerSocket socket;
    public final String serviceId;
    final int port;

    public ServerTransport(String serviceId) throws TransportException {
        this.socket = WireProtocol.io(() -> new TServerSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)));
        this.serviceId = serviceId;
        this.port = socket.getServerSocket().getLocalPort();
        if (serviceId != null) TransportManager.ports.put(serviceId, port);
    }

    protected ServerTransport() {
        this.socket = null;
        this.serviceId = null;
        this.port = 0;
    }

    public int getPort() { return port; }

    public void listen() throws TransportException {
        WireProtocol.io(() -> { socket.listen(); return null; });
    }

    public Transport accept() throws TransportException { return new WorkerProcess(WireProtocol.io(socket::accept)); }

    public void close() {
        if (serviceId != null) TransportManager.ports.remove(serviceId, port);
        socket.close();
    }

    public void interrupt() { close(); }
}
