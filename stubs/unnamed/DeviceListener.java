// WhisperLink's discovery listener (missing piece): told of each device found.
package unnamed;

public interface DeviceListener {
    void onDeviceFound(Device device);
}
