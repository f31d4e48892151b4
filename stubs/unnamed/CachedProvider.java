// CachedProvider: ads SDK Dagger provider type.
package unnamed;

public interface CachedProvider extends ValueProvider {
}
