// ArgumentChecks: the measurement copies' Preconditions under a renamed name, handing on to play-services-basement's.
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class ArgumentChecks {
    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
