package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Tink's EnumTypeProtoConverter: proto enum numbers to and from enum values, given as pairs.
public final class EnumConverter {
    /**
     * One map serves both directions, so each method converts either way, unlike Tink's two maps.
     */
    private final Map<Object, Object> both = new HashMap<>();

    public EnumConverter(Object... protoValuePairs) {
        for (int i = 0; i < protoValuePairs.length; i += 2) {
            both.put(protoValuePairs[i], protoValuePairs[i + 1]);
            both.put(protoValuePairs[i + 1], protoValuePairs[i]);
        }
    }

    public Object fromProto(Object proto) throws GeneralSecurityException {
        return toProto(proto);
    }

    public Object toProto(Object value) throws GeneralSecurityException {
        Object converted = both.get(value);
        if (converted == null) {
            throw new GeneralSecurityException("Unable to convert enum value " + value);
        }
        return converted;
    }
}
