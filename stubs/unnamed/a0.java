// a0: an outlined Dagger helper under an obfuscated name: adds one provider, then makes the set factory.
package unnamed;

import java.util.List;

import javax.inject.Provider;

public final class a0 {
    public static cm7 h(List<Provider<?>> target, Provider<?> provider, List<Provider<?>> single, List<Provider<?>> collections) {
        target.add(provider);
        return new cm7(single, collections);
    }
}
