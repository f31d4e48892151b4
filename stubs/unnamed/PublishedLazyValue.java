package unnamed;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

// Stand-in for Kotlin's PUBLICATION lazy value: the first value computed is kept.
public final class PublishedLazyValue extends LazyValue {
    public PublishedLazyValue(Function0<Object> initializer) {
        super(LazyThreadSafetyMode.PUBLICATION, initializer);
    }
}
