// a0: an outlined Dagger helper under an obfuscated name: adds one provider, then makes the set factory.
package unnamed;

import java.util.List;

public final class a0 {
    public static cm7 h(List<em7> target, em7 provider, List<em7> single, List<em7> collections) {
        target.add(provider);
        return new cm7(single, collections);
    }
}
