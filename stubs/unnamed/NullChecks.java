package unnamed;

import kotlin.jvm.internal.Intrinsics;

// Stand-in for Kotlin's null-check intrinsics (name first), handing on to kotlin.jvm.internal.Intrinsics.
public final class NullChecks {
    public static void checkParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkValue(String name, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, name);
    }

    public static String join(String first, String second) {
        return Intrinsics.stringPlus(first, second);
    }

    // Guava's checkNotNull, with its argument before the message template.
    public static void checkNotNull(Object reference, Object arg, String template) {
        com.google.common.base.Preconditions.checkNotNull(reference, template, arg);
    }
}
