/*
 * Unlike protobuf-lite, which parses and serializes through a per-message schema, this base leaves
 * every known field to the subclass's parseField and writeFields.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

// Stand-in for protobuf-lite's generated-message base: frozen default instances, copy-on-write copies, the wire format through protobuf-javalite's coded streams (fields that no schema describes are kept as unknown fields).
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class LiteMessage<M extends LiteMessage, B extends MessageBuilder> implements MessageView {
    private ByteString unknownFields = ByteString.EMPTY;
    private boolean mutable = true;

    // The type is ignored: protobuf-lite keeps each default instance by class, while here it is
    // only frozen.
    public static void registerDefaultInstance(Class<? extends LiteMessage> type, LiteMessage defaultInstance) {
        defaultInstance.makeImmutable();
    }

    public static <E> ProtobufList<E> mutableCopy(ProtobufList<E> list) {
        int size = list.size();
        return list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }

    public static void checkInitialized(LiteMessage message) {
        // Any memoized value but 1 throws, where protobuf-lite reads 0 as false and otherwise
        // checks the message's fields.
        if ((Byte) message.dynamicMethod(MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED, null) != 1) {
            throw new IllegalStateException("Message is not initialized: " + message.getClass().getName());
        }
    }

    // Parses the wire format into a new message of the default instance's type; a malformed input throws InvalidProtocolBufferException undeclared.
    public static LiteMessage parsePartial(LiteMessage defaultInstance, ByteString bytes, ExtensionRegistryLite extensions) {
        // The extension registry is ignored, so extensions land among the unknown fields.
        LiteMessage message = (LiteMessage) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null);
        ByteString.Output unknown = ByteString.newOutput();
        CodedOutputStream unknownOutput = CodedOutputStream.newInstance(unknown);
        try {
            CodedInputStream input = bytes.newCodedInput();
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                if (!message.parseField(tag, input)) {
                    input.skipField(tag, unknownOutput);
                }
            }
            unknownOutput.flush();
        } catch (IOException e) {
            throw LiteMessage.<RuntimeException>sneakyThrow(new InvalidProtocolBufferException(e));
        }
        message.unknownFields = unknown.toByteString();
        message.makeImmutable();
        return message;
    }

    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    // The runtime hook under its three names: a message overrides one of them.
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return dispatch(operation.ordinal() + 1);
    }

    public Object dispatch(int method) {
        return invokeMethod(method);
    }

    public Object invokeMethod(int method) {
        throw new UnsupportedOperationException();
    }

    // Writes the fields a message knows; the default knows none.
    protected void writeFields(CodedOutputStream output) throws IOException {
    }

    // Reads one field a message knows and returns true; the default knows none.
    protected boolean parseField(int tag, CodedInputStream input) throws IOException {
        return false;
    }

    public final Object newBuilderForType() {
        return dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
    }

    public final boolean isMutable() {
        return mutable;
    }

    public final byte[] toByteArray() {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            writeFields(output);
            output.writeRawBytes(unknownFields);
            output.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteString().toByteArray();
    }

    final void makeImmutable() {
        // Only ProtobufList fields are frozen; protobuf-lite's schema also freezes map and nested
        // message fields.
        for (Field field : instanceFields()) {
            if (get(field, this) instanceof ProtobufList) {
                ((ProtobufList) get(field, this)).makeImmutable();
            }
        }
        mutable = false;
    }

    final M newMutableCopy() {
        LiteMessage copy = (LiteMessage) dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null);
        try {
            for (Field field : instanceFields()) {
                field.set(copy, field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        copy.mutable = true;
        return (M) copy;
    }

    private List<Field> instanceFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
