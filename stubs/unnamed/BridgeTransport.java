// WhisperLink's bridge transport (missing piece): a bridged service reached through another transport, for a device.
package unnamed;

public class BridgeTransport extends Transport {
    public final Device device;

    public BridgeTransport(Transport transport, Device device, boolean secure) {
        super(transport.io);
        this.device = device;
    }
}
