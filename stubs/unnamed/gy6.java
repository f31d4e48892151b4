// gy6: Guava's AggregateFutureState under its obfuscated name: the fields an hn updates.
package unnamed;

import java.util.Set;

public class gy6 {
    public volatile Set seenExceptions;
    public volatile int remaining;

    public gy6(int remaining) {
        this.remaining = remaining;
    }
}
