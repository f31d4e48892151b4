// WhisperLink's communication channel (missing piece): "inet" reaches a device's route over a libthrift socket;
// "memory" stands for the in-process cache.
package unnamed;

import java.net.InetAddress;
import org.apache.thrift.transport.TSSLTransportFactory;
import org.apache.thrift.transport.TSocket;

public class ExternalChannel implements Comparable<ExternalChannel> {
    public final String channelId;
    public boolean enabled = true;
    public ChannelFilter filter;

    public ExternalChannel(String channelId) { this.channelId = channelId; }

    public String getChannelId() { return channelId; }

    public ChannelFilter getFilter() { return filter; }

    public boolean isEnabled() { return enabled; }

    public boolean isConnected() { return enabled; }

    public Transport createTransport(RouteRequest request) throws TransportException {
        return WireProtocol.io(() -> new Transport(new TSocket(request.route.address, request.route.port, request.timeout)));
    }

    public Transport createSecureTransport(RouteRequest request) throws TransportException {
        return WireProtocol.io(() -> new Transport(TSSLTransportFactory.getClientSocket(request.route.address, request.route.port, request.timeout)));
    }

    public String describeRoute(DeviceRoute route) { return channelId + route; }

    public ServerTransport getServerTransport() throws TransportException { return new ServerTransport(null); }

    /** No TLS server here: it would need a key store. */
    public ServerTransport getSecureServerTransport() { return null; }

    public String getConnectionInfo(ServerTransport transport, boolean secure) {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + transport.getPort();
    }

    @Override
    public int compareTo(ExternalChannel other) { return channelId.compareTo(other.channelId); }
}
