/*
 * Dagger factory that builds a Component on each get() call from session, storage, network and
 * config objects taken from their providers.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComponentProvider implements Factory<Component> {
    public final Provider sessionProvider,
            storageProvider,
            networkProvider,
            configProvider;

    public ComponentProvider(Provider sessionProvider, Provider storageProvider, Provider networkProvider, Provider configProvider) {
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Component get() {
        // Each cast throws ClassCastException if a provider supplies some other type.
        Session session = (Session) sessionProvider.get();
        Storage storage = (Storage) storageProvider.get();
        NetworkClient network = (NetworkClient) networkProvider.get();
        ComponentConfig config = (ComponentConfig) configProvider.get();
        // Nothing is cached, so each call returns a different Component.
        return new Component(session, storage, network, config);
    }

}
