// MapSource: ads SDK Dagger provider type that provides a Map.
package unnamed;

import java.util.Map;

import javax.inject.Provider;

public interface MapSource extends Provider<Map> {
    @Override
    Map get();
}
