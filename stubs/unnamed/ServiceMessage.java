package unnamed;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Stand-in for the message that ServiceBuilder builds: its fields are hidden with its schema, so it carries unknown fields only.
public final class ServiceMessage extends LiteMessage<ServiceMessage, ServiceBuilder> {
    private static final ServiceMessage DEFAULT_INSTANCE = new ServiceMessage();

    static {
        registerDefaultInstance(ServiceMessage.class, DEFAULT_INSTANCE);
    }

    public static ServiceMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new ServiceMessage() : operation == MethodToInvoke.NEW_BUILDER ? new ServiceBuilder() : DEFAULT_INSTANCE;
    }
}
