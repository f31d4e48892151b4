// WhisperLink's service filter (missing piece): the services of one device, optionally one service id.
package unnamed;

public class DeviceFilter {
    public Device device;
    public String serviceId;

    public DeviceFilter() {
    }

    public DeviceFilter(Device device, String serviceId) {
        this.device = device;
        this.serviceId = serviceId;
    }
}
