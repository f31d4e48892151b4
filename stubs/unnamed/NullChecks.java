// NullChecks: the copies' null checks under a renamed name, handing on to Guava's Preconditions.
package unnamed;

import com.google.common.base.Preconditions;

public final class NullChecks {
    public static <T> T checkNotNull(T reference, Object arg, String template) {
        return Preconditions.checkNotNull(reference, template, arg);
    }
}
