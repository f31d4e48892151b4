/*
 * Shared constants that bind the AES-CTR-HMAC AEAD key type to its primitive class, symmetric key
 * material kind and proto parser, alongside default output-prefix and key-format specs.
 */
package unnamed;

public final class AeadKeyTemplates {
    public static final PrimitiveBinding keyManager =
            new PrimitiveBinding(CryptoUtil.HMAC_INSTANCE, CtrHmacAeadKey.class, AeadPrimitive.class);
    public static final KeyManagerBinding aesCtrHmacTemplate =
            new KeyManagerBinding("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", AeadPrimitive.class, KeyMaterialKind.SYMMETRIC, CtrHmacKeyProto.parser());
    public static final OutputPrefixSpec outputPrefix = OutputPrefixSpec.DEFAULT;
    public static final KeyFormatSpec keyFormat = KeyFormatSpec.DEFAULT;
    public static final int keyVersion = 2;
}
