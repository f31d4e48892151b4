package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

// Stand-in for Tink's HmacKey proto (version 1, params 2: hash 1 and tag_size 2, key_value 3), a message of the protobuf-lite stand-in.
public final class HmacKeyProto extends LiteMessage<HmacKeyProto, MessageBuilder> {
    private static final HmacKeyProto DEFAULT_INSTANCE = new HmacKeyProto();
    private int version;
    private Params params = Params.DEFAULT_INSTANCE;
    private ByteString keyValue = ByteString.EMPTY;

    public static HmacKeyProto parseFrom(ByteString bytes, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (HmacKeyProto) parsePartial(DEFAULT_INSTANCE, bytes, extensions);
    }

    public int getVersion() {
        return version;
    }

    public Params getParams() {
        return params;
    }

    public ByteString getKeyValue() {
        return keyValue;
    }

    @Override
    protected boolean parseField(int tag, CodedInputStream input) throws IOException {
        switch (tag >>> 3) {
            case 1:
                version = input.readUInt32();
                return true;
            case 2:
                // A second params field replaces the first here, where protobuf merges repeated
                // occurrences of a message field.
                params = (Params) parsePartial(Params.DEFAULT_INSTANCE, input.readBytes(), ExtensionRegistryLite.getEmptyRegistry());
                return true;
            case 3:
                keyValue = input.readBytes();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        // Only a new mutable instance is answered, null otherwise, where generated protobuf-lite
        // code also answers default-instance, message-info and parser requests.
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new HmacKeyProto() : null;
    }

    public static final class Params extends LiteMessage<Params, MessageBuilder> {
        private static final Params DEFAULT_INSTANCE = new Params();
        private int hash;
        private int tagSize;

        public int getHash() {
            return hash;
        }

        public int getTagSize() {
            return tagSize;
        }

        @Override
        protected boolean parseField(int tag, CodedInputStream input) throws IOException {
            if (tag >>> 3 == 1) {
                hash = input.readEnum();
            } else if (tag >>> 3 == 2) {
                tagSize = input.readUInt32();
            }
            return tag >>> 3 == 1 || tag >>> 3 == 2;
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
            return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new Params() : null;
        }
    }
}
