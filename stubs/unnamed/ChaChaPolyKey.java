package unnamed;

// Stand-in for Tink's ChaCha20Poly1305 key: its key bytes, its variant and the id its outputs name.
public final class ChaChaPolyKey extends CryptoKey {
    public final SecretKeyBytes keyBytes;
    public final Parameters parameters;
    public final Integer idRequirement;

    public ChaChaPolyKey(HmacVariant variant, SecretKeyBytes keyBytes, Integer idRequirement) {
        this.parameters = new Parameters(variant);
        this.keyBytes = keyBytes;
        this.idRequirement = idRequirement;
    }

    public static final class Parameters {
        public final HmacVariant variant;

        Parameters(HmacVariant variant) {
            this.variant = variant;
        }
    }
}
