package unnamed;

// Stand-in for the numbered singleton CryptoUtil.ONE; the int is ignored.
public final class IndexedFactory {
    public IndexedFactory(int i) {
    }
}
