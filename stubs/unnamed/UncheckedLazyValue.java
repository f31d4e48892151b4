package unnamed;

import kotlin.LazyThreadSafetyMode;

// Stand-in for Kotlin's NONE lazy value: computed without any lock.
public final class UncheckedLazyValue extends LazyValue {
    public UncheckedLazyValue(InitFunction initializer) {
        super(LazyThreadSafetyMode.NONE, initializer);
    }
}
