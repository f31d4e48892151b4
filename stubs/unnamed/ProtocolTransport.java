// WhisperLink's connection transport (missing piece): before the Thrift calls the client names the service, protocol,
// its device and channel, and the server answers a response code (200 when served) and headers.
package unnamed;

import java.util.HashMap;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

public class ProtocolTransport extends Transport {
    public int responseTimeout = -1;
    public WireProtocol protocol;
    public String protocolName;
    public Transport callbackTransport;
    /** -1 until the server's answer is read. */
    public int responseCode = -1;
    public HashMap<String, String> headers = new HashMap<>();
    public boolean useAssociation;
    /** The device at the other end, and the service asked for. */
    public Device device;
    public DeviceDescription description;
    public String connectionId;
    public String channel;
    public boolean directConnection;
    Device local;

    public ProtocolTransport(Transport transport, String associatedChannelId, DeviceDescription description, Device local,
                             Device remote, boolean client, Object unused, String channel, String protocol, boolean direct,
                             String localInfo, String deviceInfo, String routeDescription, String deviceName, String deviceType) {
        super(transport.io);
        this.description = description;
        this.local = local;
        this.device = remote;
        this.channel = channel;
        this.protocolName = protocol;
        this.directConnection = direct;
    }

    protected ProtocolTransport(TTransport io) { super(io); }

    @Override
    public void open() throws TransportException {
        super.open();
        if (responseTimeout > 0 && io instanceof TSocket) ((TSocket) io).setTimeout(responseTimeout);
        WireProtocol.io(() -> {
            TBinaryProtocol request = new TBinaryProtocol(io);
            request.writeString(description.serviceId);
            request.writeString(protocolName == null ? "bp" : protocolName);
            request.writeString(local == null || local.uuid == null ? "" : local.uuid);
            request.writeString(channel == null ? "" : channel);
            io.flush();
            return null;
        });
        readResponse();
        if (responseCode != 200) throw new TransportException(0, "Response code " + responseCode);
    }

    public void readResponse() throws TransportException {
        if (responseCode != -1) return;
        WireProtocol.io(() -> {
            TBinaryProtocol response = new TBinaryProtocol(io);
            responseCode = response.readI32();
            for (int n = response.readI32(); n > 0; n--) headers.put(response.readString(), response.readString());
            return null;
        });
    }

    public static ConnectionException toException(int responseCode) {
        return new ConnectionException(responseCode, "Response code " + responseCode);
    }
}
