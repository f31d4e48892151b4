// WhisperLink's channel properties (missing piece): what a channel offers, matched against what a connection requires.
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public class ChannelFilter {
    public enum Property { MIN_VERSION, ENCRYPTED, AUTHENTICATED }

    public final Map<Property, Object> properties = new EnumMap<>(Property.class);
}
