/*
 * Supplies the current thread's ThreadLocalRandom as the Random, with a Kotlin null check on the
 * returned instance.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
