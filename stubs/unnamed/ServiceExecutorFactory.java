// ServiceExecutorFactory: ads SDK Dagger provider type that provides a ServiceExecutor.
package unnamed;

public interface ServiceExecutorFactory extends InstanceSource {
    @Override
    ServiceExecutor get();
}
