// b8: Dagger's presized list under an obfuscated name.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class b8 {
    public static <T> List<T> K(int size) {
        return new ArrayList<>(size);
    }
}
