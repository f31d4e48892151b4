// SetSource: ads SDK Dagger provider type that provides a Set.
package unnamed;

import java.util.Set;

import javax.inject.Provider;

public interface SetSource extends Provider<Set> {
    @Override
    Set get();
}
