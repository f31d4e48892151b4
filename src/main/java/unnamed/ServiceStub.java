/*
 * Message builder for StubMessage. The int constructor ignores its argument and starts from the
 * default instance.
 */
package unnamed;

public final class ServiceStub extends MessageBuilder<StubMessage, ServiceStub> implements MessageView {
    public ServiceStub(int i) {
        super(StubMessage.defaultInstance());
    }

    public ServiceStub() {
        super(null);
        // Not meant to be called.
        throw null;
    }
}
