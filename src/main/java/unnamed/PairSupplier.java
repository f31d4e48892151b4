package unnamed;

public final class PairSupplier implements InstanceFactory {
    public final InstanceSource configProvider;

    public final InstanceSource executorProvider;

    public PairSupplier(final CachedSource configProvider, final ServiceExecutorFactory executorProvider) {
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
