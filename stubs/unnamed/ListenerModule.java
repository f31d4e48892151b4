// ListenerModule: ads SDK Dagger provider that hands on its provider's listener.
package unnamed;

import javax.inject.Provider;

public final class ListenerModule implements Provider<Object> {
    public final Provider<?> provider;

    public ListenerModule(Provider<?> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return provider.get();
    }
}
