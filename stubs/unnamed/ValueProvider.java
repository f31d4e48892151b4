// ValueProvider: ads SDK Dagger provider type.
package unnamed;

public interface ValueProvider extends ValueSupplier {
}
