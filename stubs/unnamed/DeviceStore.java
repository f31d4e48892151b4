// WhisperLink's device store (missing piece): devices by uuid.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceStore implements DeviceManager {
    public final Map<String, Device> devices = new ConcurrentHashMap<>();

    @Override
    public Device getDevice(String uuid, boolean refresh) {
        return devices.get(uuid);
    }
}
