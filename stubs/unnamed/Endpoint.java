// WhisperLink's served endpoint (a Thrift processor's service; missing piece): a service or callback whose public
// methods a WorkerProcessServer serves; a caller hands in its subclass.
package unnamed;

public abstract class Endpoint {
    public DeviceDescription description;

    /** 1 supported, 2 not supported, anything else: the configuration decides. */
    public int getChannelSupport(ExternalChannel channel) { return 0; }

    public DeviceDescription getDescription() { return description; }

    public Object getTransportOptions() { return null; }

    /** The object that the "memory" channel hands to clients in this process. */
    public Object getCachedInstance() { return this; }

    public boolean getDataProvider() { return false; }

    public void beforeStart() {
    }

    public void afterStart() {
    }

    public void onServerStopped() {
    }

    public ServiceProcessorHolder getProcessor() { return new ServiceProcessorHolder(this); }
}
