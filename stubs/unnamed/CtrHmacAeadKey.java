package unnamed;

// Stand-in for Tink's AES-CTR-HMAC AEAD key: the AES and HMAC key bytes, their parameters and the ciphertext prefix.
public final class CtrHmacAeadKey extends CryptoKey {
    public final SecretKeyBytes aesKeyBytes;
    public final SecretKeyBytes hmacKeyBytes;
    public final Parameters parameters;
    public final ByteArrayHolder outputPrefix;

    /**
     * Nothing is checked here, while Tink's builder throws when key sizes do not match the
     * parameters.
     */
    public CtrHmacAeadKey(SecretKeyBytes aesKeyBytes, SecretKeyBytes hmacKeyBytes, Parameters parameters, ByteArrayHolder outputPrefix) {
        this.aesKeyBytes = aesKeyBytes;
        this.hmacKeyBytes = hmacKeyBytes;
        this.parameters = parameters;
        this.outputPrefix = outputPrefix;
    }

    public static final class Parameters {
        public final int ivSizeBytes;
        public final HmacHashType hashType;
        public final int tagSizeBytes;

        public Parameters(int ivSizeBytes, HmacHashType hashType, int tagSizeBytes) {
            this.ivSizeBytes = ivSizeBytes;
            this.hashType = hashType;
            this.tagSizeBytes = tagSizeBytes;
        }
    }
}
