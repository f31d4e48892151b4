// CompositeService: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record CompositeService(ServiceConfig config, ServiceSettings settings, ServiceClock clock, ServiceListener listener, ServiceExecutor executor) {
    public CompositeService(ServiceConfig config, ServiceSettings settings, ServiceClock clock, ServiceListener listener) {
        this(config, settings, clock, listener, null);
    }

    public CompositeService(ServiceConfig config, ServiceExecutor executor) {
        this(config, null, null, null, executor);
    }
}
