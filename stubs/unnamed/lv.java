// lv: Kotlin's kotlin.coroutines.intrinsics.CoroutineSingletons under its obfuscated name (the suspended marker).
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class lv {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
