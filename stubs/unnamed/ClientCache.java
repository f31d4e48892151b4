// ClientCache: ads SDK Dagger module that may hold a preset client.
package unnamed;

public final class ClientCache {
    public final Client cachedClient;

    public ClientCache(Client cachedClient) {
        this.cachedClient = cachedClient;
    }
}
