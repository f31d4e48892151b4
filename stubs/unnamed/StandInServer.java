// Stand-in for a WhisperLink service in another process or on another device, for runs and tests: serves one handler's
// public methods on a loopback port, answering each connection request with `answer`, or 501 and the protocols it speaks.
package unnamed;

import java.util.Arrays;

import org.apache.thrift.TException;

public class StandInServer implements Runnable {
    public final ServerTransport transport;
    final ServiceProcessorHolder processor;
    public volatile int answer = 200;
    public volatile String protocols = "bp,cp,jp";

    /** A null service id leaves the port unlisted: a remote device's route names it. */
    public StandInServer(String serviceId, Object handler) throws TransportException {
        transport = new ServerTransport(serviceId);
        processor = new ServiceProcessorHolder(handler);
    }

    public StandInServer start() throws TransportException {
        transport.listen();
        Thread thread = new Thread(this, "StandInServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void run() {
        while (true) {
            try {
                WorkerProcess connection = (WorkerProcess) transport.accept();
                new Thread(() -> serve(connection)).start();
            } catch (TransportException e) {
                return;
            }
        }
    }

    void serve(WorkerProcess connection) {
        if (Arrays.asList(protocols.split(",")).contains(connection.protocolName)) {
            connection.responseCode = answer;
        } else {
            connection.responseCode = 501;
            connection.headers.put("x-amzn-avail-prots", protocols);
        }
        try {
            connection.flushHeaders();
            WireProtocol protocol = WhisperLinkUtil.createProcessor(connection.protocolName, connection);
            while (connection.responseCode == 200) processor.process(protocol, protocol);
        } catch (TException e) {
            Log2.debug("StandInServer", "connection ended", e);
        } finally {
            connection.close();
        }
    }

    public void stop() { transport.close(); }
}
