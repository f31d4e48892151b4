// WhisperLink's device record (missing piece): its id, name, owner and routes by channel.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Device {
    public String uuid;
    public String deviceName;
    public String ownerId;
    public String accountId;
    public boolean[] isSet = new boolean[2];
    public DeviceServiceInfo serviceInfo;
    public Map<String, DeviceRoute> routes = new HashMap<>();

    public Device() {
    }

    public Device(Device other) {
        uuid = other.uuid;
        deviceName = other.deviceName;
        ownerId = other.ownerId;
        accountId = other.accountId;
        isSet = other.isSet.clone();
        serviceInfo = other.serviceInfo == null ? null : new DeviceServiceInfo(other.serviceInfo);
        if (other.routes != null) {
            routes = new HashMap<>();
            other.routes.forEach((channel, route) -> routes.put(channel, new DeviceRoute(route)));
        }
    }

    public int getRoutesSize() { return routes == null ? 0 : routes.size(); }
}
