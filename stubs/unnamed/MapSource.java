// MapSource: ads SDK Dagger provider type that provides a Map.
package unnamed;

import java.util.Map;

public interface MapSource extends SourceHandle {
    @Override
    Map get();
}
