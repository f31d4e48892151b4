package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

// Stand-in for Kotlin's lazy values, handing on to kotlin.LazyKt in the subclass's thread-safety mode.
public abstract class LazyValue implements Lazy<Object> {
    private final Lazy<Object> lazy;

    LazyValue(LazyThreadSafetyMode mode, Function0<Object> initializer) {
        lazy = LazyKt.lazy(mode, initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
