package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

// Stand-in for Tink's ChaCha20Poly1305Key proto (version 1, always 0; key_value 2), a message of the protobuf-lite stand-in.
public final class ChaChaPolyKeyProto extends LiteMessage<ChaChaPolyKeyProto, MessageBuilder> {
    private static final ChaChaPolyKeyProto DEFAULT_INSTANCE = new ChaChaPolyKeyProto();
    private ProtoBytes keyValue = ProtoBytes.EMPTY;

    static {
        registerDefaultInstance(ChaChaPolyKeyProto.class, DEFAULT_INSTANCE);
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder<>(DEFAULT_INSTANCE);
    }

    public static void setKeyValue(ChaChaPolyKeyProto message, ProtoBytes keyValue) {
        message.keyValue = keyValue;
    }

    public ProtoBytes toProtoBytes() {
        byte[] bytes = toByteArray();
        return ProtoBytesFactory.copyFrom(bytes, 0, bytes.length);
    }

    @Override
    protected void writeFields(CodedOutputStream output) throws IOException {
        if (keyValue.size() > 0) {
            output.writeBytes(2, keyValue.bytes);
        }
    }

    @Override
    protected Object dynamicMethod(MessageOperation operation, LiteMessage argument) {
        return operation == MessageOperation.NEW_MUTABLE_INSTANCE ? new ChaChaPolyKeyProto() : null;
    }
}
