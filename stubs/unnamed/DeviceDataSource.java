// WhisperLink's device data source (missing piece): the source of devices for a list of service ids, until torn down.
package unnamed;

import java.util.List;

public class DeviceDataSource {
    public final List<String> serviceIds;
    public volatile boolean tornDown;

    public DeviceDataSource(List<String> serviceIds) { this.serviceIds = serviceIds; }

    public void tearDown() { tornDown = true; }
}
