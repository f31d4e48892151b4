// ql7: Dagger's DoubleCheck under an obfuscated name: c() wraps a provider so that it is asked once.
package unnamed;

public final class ql7 implements am7 {
    private em7 provider;
    private Object value;

    private ql7(em7 provider) {
        this.provider = provider;
    }

    public static am7 c(em7 provider) {
        return provider instanceof ql7 ? (ql7) provider : new ql7(provider);
    }

    @Override
    public synchronized Object b() {
        if (provider != null) {
            value = provider.b();
            provider = null;
        }
        return value;
    }
}
