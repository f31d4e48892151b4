// WhisperLink's access control (missing piece): a device may be reached again on a channel it has a route on.
package unnamed;

public final class AccessControl {
    public static boolean isAllowed(Device device, String channel) {
        return device != null && device.routes != null && device.routes.containsKey(channel);
    }
}
