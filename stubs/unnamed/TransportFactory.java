// WhisperLink's server transport factory (missing piece): the cache on the "memory" channel, else a loopback socket.
package unnamed;

public final class TransportFactory {
    public static ServerTransport createServerTransport(DeviceDescription description, Object channel, Object options) throws TransportException {
        if (channel instanceof ExternalChannel && "memory".equals(((ExternalChannel) channel).getChannelId())) return new CachedTransport();
        return new ServerTransport(description.serviceId);
    }
}
