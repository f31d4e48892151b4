// SetSource: ads SDK Dagger provider type that provides a Set.
package unnamed;

import java.util.Set;

public interface SetSource extends SourceHandle {
    @Override
    Set get();
}
