/*
 * Message builder for ServiceMessage that starts from its default instance.
 */
package unnamed;

public final class ServiceBuilder
        extends MessageBuilder<ServiceMessage, ServiceBuilder>
        implements MessageView {

    public ServiceBuilder() {
        super(ServiceMessage.defaultInstance());
    }
}
