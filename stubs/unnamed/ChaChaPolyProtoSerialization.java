package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for Tink's ChaCha20Poly1305 proto serialization: its serializer registration and the variants' output prefix types.
public final class ChaChaPolyProtoSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding();

    public static Integer toOutputPrefixType(HmacVariant variant) throws GeneralSecurityException {
        return (Integer) HmacProtoConverters.VARIANT_CONVERTER.toProto(variant);
    }
}
