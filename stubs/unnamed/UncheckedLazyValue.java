package unnamed;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

// Stand-in for Kotlin's NONE lazy value: computed without any lock.
public final class UncheckedLazyValue extends LazyValue {
    public UncheckedLazyValue(Function0<Object> initializer) {
        super(LazyThreadSafetyMode.NONE, initializer);
    }
}
