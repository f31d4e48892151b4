// ew0: Kotlin's kotlin.jvm.internal.Intrinsics under its obfuscated name; d = checkNotNullExpressionValue, arguments swapped.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ew0 {
    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
