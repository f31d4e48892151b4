// Checks: the ads SDK's shaded Guava Preconditions under a renamed name, handing on to Guava.
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public final class Checks {
    public static String format(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
