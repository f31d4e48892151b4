// WhisperLink's connection info (missing piece): the registrar's view of the local and the target device.
package unnamed;

public class DeviceConnectionInfo {
    public Device localDevice;
    public Device device;
    public String localInfo;
    public String deviceInfo;
}
