// WhisperLink's device attributes (missing piece): named values such as the device type.
package unnamed;

import java.util.Map;

public class DeviceAttributes {
    public Map<String, String> values;
}
