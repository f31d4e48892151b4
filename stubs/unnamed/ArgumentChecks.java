package unnamed;

import kotlin.jvm.internal.Intrinsics;

// Stand-in for the null check of an enum passed as its ordinal + 1 (0 for null).
public final class ArgumentChecks {
    public static void checkEnumNotNull(String name, int value) {
        Intrinsics.checkNotNullParameter(value == 0 ? null : value, name);
    }
}
