/*
 * Dagger factory that returns the Client cached in ClientCache if there is one, otherwise builds a
 * new Client from four provided dependencies.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientProvider implements Factory<Object> {
    public final Provider appProvider,
            clockProvider,
            configProvider,
            pingerProvider;

    public final ClientCache cache;

    public ClientProvider(ClientCache cache, Provider appProvider, Provider clockProvider, Provider configProvider, Provider pingerProvider) {
        this.cache = cache;
        this.appProvider = appProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
        this.pingerProvider = pingerProvider;
    }

    @Override
    public final Object get() {
        // All four providers are called before the cache is checked, so any work they do happens
        // even when the cached client is returned.
        AppInfo app = (AppInfo) appProvider.get();
        // clockProvider is cast to ClockSource and called through it, not through Provider.get().
        Clock clock = ((ClockSource) clockProvider).get();
        ClientConfig config = (ClientConfig) configProvider.get();
        UrlPinger pinger = (UrlPinger) pingerProvider.get();
        Client valueObject = (Client) cache.cachedClient;
        // A newly built Client is returned without being stored in the cache.
        return valueObject == null
                ? new Client(app, clock, config, pinger)
                : valueObject;
    }
}
