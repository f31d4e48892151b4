// DependencyFactory: ads SDK Dagger provider type.
package unnamed;

public interface DependencyFactory extends DependencyProvider {
}
