package unnamed;

// Stand-in for Tink's HmacParameters: key and tag sizes, hash type and variant.
public final class HmacParams extends CryptoParameters {
    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final HmacHashType hashType;
    public final HmacVariant variant;

    HmacParams(int keySizeBytes, int tagSizeBytes, HmacHashType hashType, HmacVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.hashType = hashType;
        this.variant = variant;
    }
}
