// WhisperLink's device manager interface (missing piece): a device looked up by its id.
package unnamed;

public interface DeviceManager {
    Device getDevice(String uuid, boolean refresh);
}
