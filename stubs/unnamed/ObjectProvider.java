// ObjectProvider: ads SDK Dagger provider type.
package unnamed;

public interface ObjectProvider extends ValueSupplier {
}
