// AdConfigurationFactory: ads SDK Dagger provider type whose get() is what it provides.
package unnamed;

public interface AdConfigurationFactory extends DependencyFactory, ProviderHandle {
    AdConfiguration provideConfiguration();

    @Override
    default Object get() {
        return provideConfiguration();
    }
}
