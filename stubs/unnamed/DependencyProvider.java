// DependencyProvider: ads SDK Dagger provider type.
package unnamed;

public interface DependencyProvider extends ValueSupplier {
}
