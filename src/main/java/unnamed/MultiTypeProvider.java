/*
 * Dagger factory in which typeId chooses what get() builds. 0 wraps a Holder's value, 1 and 2 wrap
 * a map or set from the delegate, and 3 builds an AppComponent from an AppInfo. Any other id
 * builds a DefaultComponent from the shared default factory and does not use the delegate.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.util.Map;
import java.util.Set;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MultiTypeProvider implements Factory<Object> {
    public final int typeId;
    public final Provider delegate;

    public MultiTypeProvider(Provider delegate, int typeId) {
        this.typeId = typeId;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        switch (typeId) {
            case 0:
                Holder helper = (Holder) delegate.get();
                return new ValueWrapper(helper.value);
            case 1:
                // For ids 1 and 2 the delegate itself is cast to MapSource or SetSource, not
                // called through Provider.get().
                Map instanceMap = ((MapSource) delegate).get();
                return new MapRegistry(instanceMap);
            case 2:
                Set instanceSet = ((SetSource) delegate).get();
                return new SetRegistry(instanceSet);
            case 3:
                AppInfo app = (AppInfo) delegate.get();
                return new AppComponent(app);
            default:
                DefaultFactory factory = DefaultFactories.instance;
                // Throws NullPointerException if the shared default factory is not set.
                Preconditions.checkNotNull(factory);
                return new DefaultComponent(factory);
        }
    }
}
