// cm7: Dagger's SetFactory under an obfuscated name: a set of the single providers' values and the collection providers' elements.
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class cm7 implements em7 {
    public static int c;
    public final List<em7> single;
    public final List<em7> collections;

    public cm7(List<em7> single, List<em7> collections) {
        this.single = single;
        this.collections = collections;
    }

    @Override
    public Set<Object> b() {
        Set<Object> set = new LinkedHashSet<>();
        for (em7 provider : single) {
            set.add(provider.b());
        }
        for (em7 provider : collections) {
            set.addAll((Collection<?>) provider.b());
        }
        return set;
    }
}
