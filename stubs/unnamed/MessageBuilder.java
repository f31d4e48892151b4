package unnamed;

// Stand-in for protobuf-lite's generated-message builder: changes a copy of the message (copy-on-write) and builds it frozen.
@SuppressWarnings({"rawtypes", "unchecked"})
public class MessageBuilder<M extends LiteMessage, B extends MessageBuilder> implements MessageView {
    public M instance;

    public MessageBuilder(M defaultInstance) {
        this.instance = defaultInstance;
    }

    public final void copyOnWrite() {
        if (!instance.isMutable()) {
            instance = (M) instance.newMutableCopy();
        }
    }

    public final M build() {
        instance.makeImmutable();
        return instance;
    }
}
