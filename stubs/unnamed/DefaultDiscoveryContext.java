// WhisperLink's default discovery context (missing piece): keeps each device found in its store.
package unnamed;

public class DefaultDiscoveryContext implements DiscoveryContext {
    public final DeviceStore store = new DeviceStore();

    @Override
    public void onDeviceFound(Device device) {
        store.devices.put(device.uuid, device);
    }
}
