// WhisperLink's local transport lookup (missing piece): a service of this device, in the in-process cache ("memory")
// or listening on a loopback port ("inet"), by service id.
package unnamed;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.thrift.transport.TSocket;

public final class TransportManager {
    /** The loopback ports of this device's listening services. */
    public static final Map<String, Integer> ports = new ConcurrentHashMap<>();

    public static final class Result {
        public final Transport transport;
        public final String channel;

        public Result(Transport transport, String channel, Object unused) {
            this.transport = transport;
            this.channel = channel;
        }
    }

    /** Null when the service is on neither channel, or only on one that is excluded or not the one asked for. */
    public static Result create(DeviceDescription description, String channel, int timeout, HashSet excluded) throws TransportException {
        String id = description.serviceId;
        if (CacheTransport.clients.containsKey(id) && (channel == null || "memory".equals(channel)) && !excluded.contains("memory")) {
            return new Result(new CacheTransport(id), "memory", null);
        }
        Integer port = ports.get(id);
        if (port == null || (channel != null && !"inet".equals(channel)) || excluded.contains("inet")) return null;
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        return new Result(WireProtocol.io(() -> new Transport(new TSocket(host, port, timeout))), "inet", null);
    }
}
