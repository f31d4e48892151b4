// ProviderHandle: ads SDK Dagger provider type.
package unnamed;

public interface ProviderHandle extends DependencyProvider {
}
