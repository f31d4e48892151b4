package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

import java.io.IOException;

// Stand-in for Tink's ChaCha20Poly1305Key proto (version 1, always 0; key_value 2), a message of the protobuf-lite stand-in.
public final class ChaChaPolyKeyProto extends LiteMessage<ChaChaPolyKeyProto, MessageBuilder> {
    private static final ChaChaPolyKeyProto DEFAULT_INSTANCE = new ChaChaPolyKeyProto();
    private ByteString keyValue = ByteString.EMPTY;

    static {
        registerDefaultInstance(ChaChaPolyKeyProto.class, DEFAULT_INSTANCE);
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder<>(DEFAULT_INSTANCE);
    }

    public static void setKeyValue(ChaChaPolyKeyProto message, ByteString keyValue) {
        message.keyValue = keyValue;
    }

    public ByteString toByteString() {
        byte[] bytes = toByteArray();
        return ByteString.copyFrom(bytes, 0, bytes.length);
    }

    @Override
    protected void writeFields(CodedOutputStream output) throws IOException {
        if (keyValue.size() > 0) {
            output.writeBytes(2, keyValue);
        }
    }

    /**
     * Only NEW_MUTABLE_INSTANCE gets an answer here and other operations give null; generated
     * protobuf-lite code also answers NEW_BUILDER, GET_DEFAULT_INSTANCE and GET_PARSER.
     */
    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new ChaChaPolyKeyProto() : null;
    }
}
