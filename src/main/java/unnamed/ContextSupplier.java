package unnamed;

import android.content.Context;

public final class ContextSupplier implements InstanceFactory {
    public final ContextModule holder;

    public ContextSupplier(ContextModule module) {
        this.holder = module;
    }

    public final Context getContext() {
        Context context = this.holder.context;
        Checks.checkNotNull(context);
        return context;
    }

    @Override
    public final Object get() {
        Context context = this.holder.context;
        Checks.checkNotNull(context);
        return context;
    }
}
