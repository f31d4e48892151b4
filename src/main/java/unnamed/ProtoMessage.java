/*
 * Protobuf-lite message with two string fields and three long byte counters. Each static setter
 * writes its field and sets that field's presence bit in bitField0. dynamicMethod answers the
 * runtime's requests for the schema, instances, builders and the parser. The default instance is
 * created and registered in the static block before any parse uses it.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ProtoMessage extends LiteMessage implements MessageView {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Presence bits are 1 for name, 2 for value, 4 for bytesReceived, 8 for bytesSent and 16 for
     * totalBytes; setting name and totalBytes gives 17.
     */
    private int bitField0;
    private long bytesReceived;
    private long bytesSent;
    private long totalBytes;
    private String name_ = "";
    private String value_ = "";

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        LiteMessage.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    public static ProtoMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getValue() {
        return this.value_;
    }

    public final long getBytesReceived() {
        return this.bytesReceived;
    }

    public final long getBytesSent() {
        return this.bytesSent;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }

    public static ProtoMessageBuilder newBuilder() {
        return (ProtoMessageBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    /**
     * Parses against the default instance and then rejects an uninitialized result; the overload
     * that takes a registry skips that check.
     */
    public static ProtoMessage parseFrom(ByteString bytes) {
        LiteMessage message = LiteMessage.parsePartial(DEFAULT_INSTANCE, bytes, ExtensionRegistryLite.getEmptyRegistry());
        LiteMessage.checkInitialized(message);
        return (ProtoMessage) message;
    }

    public static ProtoMessage parseFrom(ByteString bytes, ExtensionRegistryLite extensions) {
        return (ProtoMessage) LiteMessage.parsePartial(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setName(ProtoMessage protoMessage, String value) {
        // getClass() throws NullPointerException for a null value before any field changes.
        value.getClass();
        protoMessage.name_ = value;
        protoMessage.bitField0 |= 1;
    }

    public static void setValue(ProtoMessage protoMessage, String value) {
        value.getClass();
        protoMessage.value_ = value;
        protoMessage.bitField0 |= 2;
    }

    public static void setBytesReceived(ProtoMessage protoMessage, long value) {
        protoMessage.bitField0 |= 4;
        protoMessage.bytesReceived = value;
    }

    public static void setBytesSent(ProtoMessage protoMessage, long value) {
        protoMessage.bitField0 |= 8;
        protoMessage.bytesSent = value;
    }

    public static void setTotalBytes(ProtoMessage protoMessage, long value) {
        protoMessage.bitField0 |= 16;
        protoMessage.totalBytes = value;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke operation, LiteMessage message) {
        switch (operation.ordinal()) {
            // Ordinals follow MethodToInvoke: 0 asks for the memoized initialized state and always
            // gets 1, and 1 tries to store that state, which is ignored.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily with double-checked locking; PARSER is volatile, so
                // a thread that skips the lock still sees a fully built parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            // Any ordinal above 6 is unsupported.
            default:
                throw new UnsupportedOperationException();
        }
    }
}
