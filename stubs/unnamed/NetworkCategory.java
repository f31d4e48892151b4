// NetworkCategory: replacement for the ads SDK's network category message: its schema is hidden, so it carries unknown fields only.
package unnamed;

public final class NetworkCategory extends LiteMessage<NetworkCategory, MessageBuilder> {
    public static final NetworkCategory DEFAULT_INSTANCE = new NetworkCategory();

    static {
        registerDefaultInstance(NetworkCategory.class, DEFAULT_INSTANCE);
    }

    @Override
    protected Object dynamicMethod(MessageOperation operation, LiteMessage argument) {
        return operation == MessageOperation.NEW_MUTABLE_INSTANCE ? new NetworkCategory() : operation == MessageOperation.NEW_BUILDER ? new MessageBuilder(DEFAULT_INSTANCE) : DEFAULT_INSTANCE;
    }
}
