package unnamed;

// Stand-in for the builder of ProtoMessage; the int is ignored and building starts from the default ProtoMessage.
public final class ProtoMessageBuilder extends MessageBuilder<ProtoMessage, ProtoMessageBuilder> implements MessageView {
    public ProtoMessageBuilder(int i) {
        super(ProtoMessage.getDefaultInstance());
    }
}
