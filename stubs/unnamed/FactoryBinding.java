// FactoryBinding: ads SDK Dagger provider type.
package unnamed;

public interface FactoryBinding extends ValueProvider {
}
