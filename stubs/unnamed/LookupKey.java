// Lottie's MutablePair (the font lookup key) under its renamed name, handing on to the served Lottie class.
package unnamed;

import com.airbnb.lottie.model.MutablePair;

public final class LookupKey extends MutablePair<String> {
    /** The caller's int carries nothing for the pair. */
    public LookupKey(int unused) {
    }
}
