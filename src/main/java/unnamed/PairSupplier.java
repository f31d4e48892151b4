/*
 * Dagger factory that builds a new CompositeService on each get, using the config and the executor
 * obtained from its two providers. The providers are cast to their concrete factory classes, so
 * any other Provider type fails with ClassCastException.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PairSupplier implements Factory<Object> {
    public final Provider configProvider;

    public final Provider executorProvider;

    public PairSupplier(final Provider configProvider, final ServiceExecutorFactory executorProvider) {
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        final ServiceConfig config = ((ServiceConfigFactory) this.configProvider).get();
        final ServiceExecutor executor = ((ServiceExecutorFactory) this.executorProvider).get();
        return new CompositeService(config, executor);
    }
}
