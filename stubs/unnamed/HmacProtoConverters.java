package unnamed;

// Stand-in for Tink's HMAC proto converters: output prefix types (TINK 1, LEGACY 2, RAW 3, CRUNCHY 4) and hash types by their proto numbers.
public final class HmacProtoConverters {
    public static final EnumConverter VARIANT_CONVERTER = new EnumConverter(
            1, HmacVariant.TINK, 2, HmacVariant.LEGACY, 3, HmacVariant.NO_PREFIX, 4, HmacVariant.CRUNCHY);
    public static final EnumConverter HASH_CONVERTER = new EnumConverter(
            1, HmacHashType.SHA1, 2, HmacHashType.SHA384, 3, HmacHashType.SHA256, 4, HmacHashType.SHA512, 5, HmacHashType.SHA224);
}
