package unnamed;

public final class ServiceStub extends ProtoBuilder implements ProtoView {
    /**
     * The int argument is ignored; building starts from the default StubMessage.
     */
    public ServiceStub(int i) {
        super(StubMessage.defaultInstance());
    }

    public ServiceStub() {
        super(null);
        // Not meant to be called.
        throw null;
    }
}
