// WhisperLink's connection transport on the server side (missing piece): an accepted connection that has read the
// caller's request and answers it once, when flushed or closed.
package unnamed;

import java.util.UUID;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransport;

public class WorkerProcess extends ProtocolTransport {
    boolean answered;

    public WorkerProcess(TTransport io) throws TransportException {
        super(io);
        WireProtocol.io(() -> {
            TBinaryProtocol request = new TBinaryProtocol(io);
            description = new DeviceDescription();
            description.serviceId = request.readString();
            protocolName = request.readString();
            device = new Device();
            device.uuid = request.readString();
            channel = request.readString();
            return null;
        });
        connectionId = UUID.randomUUID().toString();
        responseCode = 200;
    }

    public void flushHeaders() throws TransportException {
        if (answered) return;
        answered = true;
        WireProtocol.io(() -> {
            TBinaryProtocol response = new TBinaryProtocol(io);
            response.writeI32(responseCode);
            response.writeI32(headers.size());
            for (java.util.Map.Entry<String, String> e : headers.entrySet()) {
                response.writeString(e.getKey());
                response.writeString(e.getValue());
            }
            io.flush();
            return null;
        });
    }

    @Override
    public void close() {
        try {
            if (isOpen()) flushHeaders();
        } catch (TransportException e) {
            Log2.debug("WorkerProcess", "Could not answer before closing", e);
        }
        super.close();
    }
}
