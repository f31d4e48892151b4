// WhisperLink's local device (missing piece): this device's id, name and its "inet" route on the loopback address.
package unnamed;

import java.net.InetAddress;
import java.util.UUID;

public class LocalDeviceHolder {
    public final Device device = new Device();

    public LocalDeviceHolder() {
        device.uuid = UUID.randomUUID().toString();
        refresh();
    }

    public void refresh() {
        synchronized (device) {
            device.deviceName = System.getProperty("whisperlink.deviceName", "WhisperLink device");
            device.routes.put("inet", new DeviceRoute(InetAddress.getLoopbackAddress().getHostAddress(), 0));
        }
    }
}
