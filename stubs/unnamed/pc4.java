// pc4: an obfuscated class with two roles: Kotlin's probeCoroutineSuspended (static A), and a plain value the billing client takes (no-arg ctor).
package unnamed;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class pc4 {
    public static void A(ah2 frame) {
        DebugProbesKt.probeCoroutineSuspended(frame);
    }
}
