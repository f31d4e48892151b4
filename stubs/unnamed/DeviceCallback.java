// WhisperLink's callback address (missing piece): the device and the callback service hosted on it.
package unnamed;

public class DeviceCallback {
    public Device device;
    public DeviceDescription callbackService;
    public String channel;
    public String connInfo;

    public DeviceCallback() {
    }

    public DeviceCallback(DeviceCallback other) {
        device = other.device == null ? null : new Device(other.device);
        callbackService = other.callbackService;
        channel = other.channel;
        connInfo = other.connInfo;
    }
}
