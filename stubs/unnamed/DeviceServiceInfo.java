// WhisperLink's device service info (missing piece): the device's attributes.
package unnamed;

import java.util.HashMap;

public class DeviceServiceInfo {
    public DeviceAttributes attributes;

    public DeviceServiceInfo() {
    }

    public DeviceServiceInfo(DeviceServiceInfo other) {
        if (other.attributes != null) {
            attributes = new DeviceAttributes();
            attributes.values = other.attributes.values == null ? null : new HashMap<>(other.attributes.values);
        }
    }
}
