// NetworkSnapshot: replacement for the ads SDK's network snapshot message: its schema is hidden, so it carries unknown fields only.
package unnamed;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NetworkSnapshot extends LiteMessage<NetworkSnapshot, MessageBuilder> {
    public static final NetworkSnapshot DEFAULT_INSTANCE = new NetworkSnapshot();

    static {
        registerDefaultInstance(NetworkSnapshot.class, DEFAULT_INSTANCE);
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new NetworkSnapshot() : operation == MethodToInvoke.NEW_BUILDER ? new MessageBuilder(DEFAULT_INSTANCE) : DEFAULT_INSTANCE;
    }
}
