package unnamed;

import kotlin.LazyThreadSafetyMode;

// Stand-in for Kotlin's SYNCHRONIZED lazy value: computed once under a lock.
public final class LockedLazyValue extends LazyValue {
    public LockedLazyValue(InitFunction initializer) {
        super(LazyThreadSafetyMode.SYNCHRONIZED, initializer);
    }
}
