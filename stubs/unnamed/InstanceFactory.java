// InstanceFactory: ads SDK Dagger provider type.
package unnamed;

public interface InstanceFactory extends DependencyProvider, ValueProvider {
}
