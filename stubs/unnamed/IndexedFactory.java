package unnamed;

// Stand-in for a numbered singleton that CryptoUtil holds (CryptoUtil.ONE).
public final class IndexedFactory {
    public final int index;

    public IndexedFactory(int index) {
        this.index = index;
    }
}
