package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

// Stand-in for Kotlin's lazy values, handing on to kotlin.LazyKt in the subclass's thread-safety mode.
public abstract class LazyValue implements Lazy<Object> {
    private final Lazy<Object> lazy;

    LazyValue(LazyThreadSafetyMode mode, InitFunction initializer) {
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
