// hn: Guava's AggregateFutureState.AtomicHelper under its obfuscated name: the remaining-count and seen-exceptions updates.
package unnamed;

import java.util.Set;

public abstract class hn {
    public hn(int unused) {
    }

    public abstract int g(gy6 state);

    public abstract void k(gy6 state, Set seenExceptions);
}
