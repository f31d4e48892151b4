package unnamed;

import kotlin.LazyThreadSafetyMode;

// Stand-in for Kotlin's PUBLICATION lazy value: the first value computed is kept.
public final class PublishedLazyValue extends LazyValue {
    public PublishedLazyValue(InitFunction initializer) {
        super(LazyThreadSafetyMode.PUBLICATION, initializer);
    }
}
