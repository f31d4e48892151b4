/*
 * Unlike Tink's generated message, neither field is written back by toByteArray, and a repeated
 * dek_template replaces rather than merges into the earlier one.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

// Stand-in for Tink's KmsEnvelopeAeadKeyFormat proto (kek_uri 1, dek_template 2), a message of the protobuf-lite stand-in.
public final class KmsEnvelopeKeyFormat extends LiteMessage<KmsEnvelopeKeyFormat, MessageBuilder> {
    private static final KmsEnvelopeKeyFormat DEFAULT_INSTANCE = new KmsEnvelopeKeyFormat();
    String kekUri = "";
    SerializedProtoParameters.Template dekTemplate = SerializedProtoParameters.Template.DEFAULT_INSTANCE;

    public static KmsEnvelopeKeyFormat parseFrom(ByteString bytes, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return (KmsEnvelopeKeyFormat) parsePartial(DEFAULT_INSTANCE, bytes, extensions);
    }

    @Override
    protected boolean parseField(int tag, CodedInputStream input) throws IOException {
        if (tag >>> 3 == 1) {
            kekUri = input.readStringRequireUtf8();
        } else if (tag >>> 3 == 2) {
            dekTemplate = (SerializedProtoParameters.Template) parsePartial(dekTemplate, input.readBytes(), ExtensionRegistryLite.getEmptyRegistry());
        }
        return tag >>> 3 == 1 || tag >>> 3 == 2;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new KmsEnvelopeKeyFormat() : null;
    }
}
