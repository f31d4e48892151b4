// ConverterBinding: ads SDK Dagger factory of a ContextConverter from its context and executor providers.
package unnamed;

import android.content.Context;

public final class ConverterBinding implements FactoryBinding {
    public final ValueProvider contextProvider;
    public final ValueProvider executorProvider;

    public ConverterBinding(ValueProvider contextProvider, ValueProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public ContextConverter get() {
        return new ContextConverter((Context) contextProvider.get(), (SerialExecutor) executorProvider.get());
    }
}
