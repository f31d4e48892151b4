package unnamed;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

// Stand-in for Kotlin's SYNCHRONIZED lazy value: computed once under a lock.
public final class LockedLazyValue extends LazyValue {
    public LockedLazyValue(Function0<Object> initializer) {
        super(LazyThreadSafetyMode.SYNCHRONIZED, initializer);
    }
}
