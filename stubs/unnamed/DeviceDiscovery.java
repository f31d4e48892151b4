// WhisperLink's device discovery (missing piece): a device found is kept and, when asked, reported to the listener.
package unnamed;

public final class DeviceDiscovery {
    public static void onDeviceFound(Device device, DeviceStore store, DeviceListener listener, ServiceContext serviceContext, boolean report) {
        store.devices.put(device.uuid, device);
        if (report) {
            listener.onDeviceFound(device);
        }
    }
}
