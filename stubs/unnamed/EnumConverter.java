package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Tink's EnumTypeProtoConverter: proto enum numbers to and from the enum values, given as pairs.
public final class EnumConverter {
    private final Map<Object, Object> fromProto = new HashMap<>();
    private final Map<Object, Object> toProto = new HashMap<>();

    public EnumConverter(Object... protoValuePairs) {
        for (int i = 0; i < protoValuePairs.length; i += 2) {
            fromProto.put(protoValuePairs[i], protoValuePairs[i + 1]);
            toProto.put(protoValuePairs[i + 1], protoValuePairs[i]);
        }
    }

    public Object fromProto(Object proto) throws GeneralSecurityException {
        return convert(fromProto, proto);
    }

    public Object toProto(Object value) throws GeneralSecurityException {
        return convert(toProto, value);
    }

    private static Object convert(Map<Object, Object> map, Object key) throws GeneralSecurityException {
        Object value = map.get(key);
        if (value == null) {
            throw new GeneralSecurityException("Unable to convert enum value " + key);
        }
        return value;
    }
}
