package unnamed;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Stand-in for the message that ConfigBuilder builds: its fields are hidden with its schema, so it carries unknown fields only.
public final class ConfigMessage extends LiteMessage<ConfigMessage, ConfigBuilder> {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

    static {
        registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static ConfigMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new ConfigMessage() : operation == MethodToInvoke.NEW_BUILDER ? new ConfigBuilder() : DEFAULT_INSTANCE;
    }
}
