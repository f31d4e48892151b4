// cm7: Dagger's SetFactory under an obfuscated name (the real one is built only through its builder, its constructor is not public): a set of the single providers' values and the collection providers' elements.
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class cm7 implements Factory<Set<Object>> {
    public static int c;
    public final List<Provider<?>> single;
    public final List<Provider<?>> collections;

    public cm7(List<Provider<?>> single, List<Provider<?>> collections) {
        this.single = single;
        this.collections = collections;
    }

    @Override
    public Set<Object> get() {
        Set<Object> set = new LinkedHashSet<>();
        for (Provider<?> provider : single) {
            set.add(provider.get());
        }
        for (Provider<?> provider : collections) {
            set.addAll((Collection<?>) provider.get());
        }
        return set;
    }
}
