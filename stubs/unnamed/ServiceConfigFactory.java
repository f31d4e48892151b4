// ServiceConfigFactory: ads SDK Dagger provider type that provides a ServiceConfig.
package unnamed;

import javax.inject.Provider;

public interface ServiceConfigFactory extends Provider<ServiceConfig> {
    @Override
    ServiceConfig get();
}
