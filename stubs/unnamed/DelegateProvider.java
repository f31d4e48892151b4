// DelegateProvider: ads SDK Dagger provider type.
package unnamed;

public interface DelegateProvider extends ValueProvider {
}
