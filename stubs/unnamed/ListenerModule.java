// ListenerModule: ads SDK Dagger provider that hands on its provider's listener.
package unnamed;

public final class ListenerModule implements DelegateProvider {
    public final ValueProvider provider;

    public ListenerModule(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return provider.get();
    }
}
