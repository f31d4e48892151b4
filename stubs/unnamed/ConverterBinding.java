// ConverterBinding: ads SDK Dagger factory of a ContextConverter from its context and executor providers.
package unnamed;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConverterBinding implements Factory<ContextConverter> {
    public final Provider<?> contextProvider;
    public final Provider<?> executorProvider;

    public ConverterBinding(Provider<?> contextProvider, Provider<?> executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public ContextConverter get() {
        return new ContextConverter((Context) contextProvider.get(), (SerialExecutor) executorProvider.get());
    }
}
