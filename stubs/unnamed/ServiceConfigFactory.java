// ServiceConfigFactory: ads SDK Dagger provider type that provides a ServiceConfig.
package unnamed;

public interface ServiceConfigFactory extends CachedSource {
    @Override
    ServiceConfig get();
}
