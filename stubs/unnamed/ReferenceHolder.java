// ReferenceHolder: ads SDK Dagger module holding a weak reference.
package unnamed;

import java.lang.ref.WeakReference;

public final class ReferenceHolder {
    public final WeakReference<?> reference;

    public ReferenceHolder(WeakReference<?> reference) {
        this.reference = reference;
    }
}
