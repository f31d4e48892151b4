// ClockSource: ads SDK Dagger provider type that provides a Clock.
package unnamed;

import javax.inject.Provider;

public interface ClockSource extends Provider<Clock> {
    @Override
    Clock get();
}
