package unnamed;

public final class ComponentProvider implements ValueFactory {
    public final ValueSource sessionProvider,
            storageProvider,
            networkProvider,
            configProvider;

    public ComponentProvider(SourceHandle sessionProvider, SourceHandle storageProvider, SourceHandle networkProvider, ValueFactory configProvider) {
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.configProvider = configProvider;
    }

    /**
     * Builds a new Component on every call with no caching, reading the sources in order: session,
     * storage, network, config.
     */
    @Override
    public final Component get() {
        Session session = (Session) sessionProvider.get();
        Storage storage = (Storage) storageProvider.get();
        NetworkClient network = (NetworkClient) networkProvider.get();
        ComponentConfig config = (ComponentConfig) configProvider.get();
        return new Component(session, storage, network, config);
    }

}
