// AdConfigurationFactory: ads SDK Dagger provider type whose get() is what it provides.
package unnamed;

import dagger.internal.Factory;

public interface AdConfigurationFactory extends Factory<Object> {
    AdConfiguration provideConfiguration();

    @Override
    default Object get() {
        return provideConfiguration();
    }
}
