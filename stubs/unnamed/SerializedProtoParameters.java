package unnamed;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

// Stand-in for Tink's ProtoParametersSerialization: parameters as a key template proto (type_url 1, value 2).
public final class SerializedProtoParameters {
    public final Template template;

    public SerializedProtoParameters(Template template) {
        this.template = template;
    }

    public static final class Template extends LiteMessage<Template, MessageBuilder> {
        static final Template DEFAULT_INSTANCE = new Template("", ProtoBytes.EMPTY);
        private String typeUrl;
        private ProtoBytes value;

        public Template(String typeUrl, ProtoBytes value) {
            this.typeUrl = typeUrl;
            this.value = value;
        }

        public String getTypeUrl() {
            return typeUrl;
        }

        public ProtoBytes getValue() {
            return value;
        }

        @Override
        protected boolean parseField(int tag, CodedInputStream input) throws IOException {
            if (tag >>> 3 == 1) {
                typeUrl = input.readStringRequireUtf8();
            } else if (tag >>> 3 == 2) {
                value = new ProtoBytes(input.readBytes());
            }
            return tag >>> 3 == 1 || tag >>> 3 == 2;
        }

        @Override
        protected Object dynamicMethod(MessageOperation operation, LiteMessage argument) {
            return operation == MessageOperation.NEW_MUTABLE_INSTANCE ? new Template("", ProtoBytes.EMPTY) : null;
        }
    }
}
