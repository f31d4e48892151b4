// ServiceExecutorFactory: ads SDK Dagger provider type that provides a ServiceExecutor.
package unnamed;

import javax.inject.Provider;

public interface ServiceExecutorFactory extends Provider<ServiceExecutor> {
    @Override
    ServiceExecutor get();
}
