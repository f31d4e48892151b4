package unnamed;

// Stand-in for Tink's HmacKey builder: parameters, key bytes and id make an HMAC key.
public final class HmacKeyBuilder {
    public HmacParams parameters;
    public SecretKeyBytes keyBytes;
    public Integer idRequirement;

    public HmacKey build() {
        return new HmacKey(parameters, keyBytes, idRequirement);
    }

    public static final class HmacKey extends CryptoKey {
        public final HmacParams parameters;
        public final SecretKeyBytes keyBytes;
        public final Integer idRequirement;

        HmacKey(HmacParams parameters, SecretKeyBytes keyBytes, Integer idRequirement) {
            this.parameters = parameters;
            this.keyBytes = keyBytes;
            this.idRequirement = idRequirement;
        }
    }
}
