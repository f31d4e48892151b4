package unnamed;

import com.google.protobuf.ByteString;

// Stand-in for Tink's ProtoKeySerialization: a key's type URL, proto value, output prefix type (its proto number) and id.
public final class SerializedProtoKey {
    public final String typeUrl;
    public final ByteString value;
    public final Integer outputPrefixType;
    public final Integer idRequirement;

    private SerializedProtoKey(String typeUrl, ByteString value, Integer outputPrefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }

    public static SerializedProtoKey create(String typeUrl, ByteString value, KeyMaterialKind keyMaterialKind, Integer outputPrefixType, Integer idRequirement) {
        return new SerializedProtoKey(typeUrl, value, outputPrefixType, idRequirement);
    }
}
