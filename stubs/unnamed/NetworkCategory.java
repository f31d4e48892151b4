// NetworkCategory: replacement for the ads SDK's network category message: its schema is hidden, so it carries unknown fields only.
package unnamed;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NetworkCategory extends LiteMessage<NetworkCategory, MessageBuilder> {
    public static final NetworkCategory DEFAULT_INSTANCE = new NetworkCategory();

    static {
        registerDefaultInstance(NetworkCategory.class, DEFAULT_INSTANCE);
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new NetworkCategory() : operation == MethodToInvoke.NEW_BUILDER ? new MessageBuilder(DEFAULT_INSTANCE) : DEFAULT_INSTANCE;
    }
}
