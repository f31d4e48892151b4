package unnamed;

// Stand-in for Tink's HmacParameters builder; the int is ignored.
public final class HmacParametersBuilder {
    public HmacHashType hashType;
    public HmacVariant variant;
    private int keySizeBytes;
    private int tagSizeBytes;

    public HmacParametersBuilder(int i) {
    }

    public void setKeySizeBytes(int keySizeBytes) {
        this.keySizeBytes = keySizeBytes;
    }

    public void setTagSizeBytes(int tagSizeBytes) {
        this.tagSizeBytes = tagSizeBytes;
    }

    /**
     * Unlike Tink's, build checks nothing: unset or invalid sizes pass.
     */
    public HmacParams build() {
        return new HmacParams(keySizeBytes, tagSizeBytes, hashType, variant);
    }
}
