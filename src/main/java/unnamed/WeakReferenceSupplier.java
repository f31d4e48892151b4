/*
 * Dagger factory that returns the holder's WeakReference itself, not its referent, and throws
 * NullPointerException when the holder's reference field is null.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.lang.ref.WeakReference;

import dagger.internal.Factory;

public final class WeakReferenceSupplier implements Factory<Object> {
    public final ReferenceHolder holder;

    public WeakReferenceSupplier(ReferenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        WeakReference weakReference = this.holder.reference;
        Preconditions.checkNotNull(weakReference);
        return weakReference;
    }
}
