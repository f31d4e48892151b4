package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

import java.io.IOException;

// Stand-in for Tink's ProtoParametersSerialization: parameters as a key template proto (type_url 1, value 2).
public final class SerializedProtoParameters {
    public final Template template;

    public SerializedProtoParameters(Template template) {
        this.template = template;
    }

    public static final class Template extends LiteMessage<Template, MessageBuilder> {
        static final Template DEFAULT_INSTANCE = new Template("", ByteString.EMPTY);
        private String typeUrl;
        private ByteString value;

        public Template(String typeUrl, ByteString value) {
            this.typeUrl = typeUrl;
            this.value = value;
        }

        public String getTypeUrl() {
            return typeUrl;
        }

        public ByteString getValue() {
            return value;
        }

        /**
         * Field 3, the output_prefix_type of Tink's KeyTemplate, is left unparsed by this stub.
         */
        @Override
        protected boolean parseField(int tag, CodedInputStream input) throws IOException {
            if (tag >>> 3 == 1) {
                typeUrl = input.readStringRequireUtf8();
            } else if (tag >>> 3 == 2) {
                value = input.readBytes();
            }
            return tag >>> 3 == 1 || tag >>> 3 == 2;
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
            return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new Template("", ByteString.EMPTY) : null;
        }
    }
}
