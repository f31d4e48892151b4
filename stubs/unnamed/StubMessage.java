package unnamed;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Stand-in for the message that ServiceStub builds: its fields are hidden with its schema, so it carries unknown fields only.
public final class StubMessage extends LiteMessage<StubMessage, ServiceStub> {
    private static final StubMessage DEFAULT_INSTANCE = new StubMessage();

    static {
        registerDefaultInstance(StubMessage.class, DEFAULT_INSTANCE);
    }

    public static StubMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new StubMessage() : operation == MethodToInvoke.NEW_BUILDER ? new ServiceStub(0) : DEFAULT_INSTANCE;
    }
}
