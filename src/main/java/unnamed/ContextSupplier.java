/*
 * Dagger factory that hands out the Context held by a ContextModule. Both accessors read the
 * module's field on each call and throw NullPointerException when it is null.
 */
package unnamed;

import com.google.common.base.Preconditions;
import android.content.Context;

import dagger.internal.Factory;

public final class ContextSupplier implements Factory<Object> {
    public final ContextModule holder;

    public ContextSupplier(ContextModule module) {
        this.holder = module;
    }

    public final Context getContext() {
        Context context = this.holder.context;
        Preconditions.checkNotNull(context);
        return context;
    }

    @Override
    public final Object get() {
        Context context = this.holder.context;
        Preconditions.checkNotNull(context);
        return context;
    }
}
