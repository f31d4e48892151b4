package unnamed;

// Stand-in for Tink's legacy key manager: the type URL it serves, its primitive, its key material and its key proto's parser.
public final class KeyManagerBinding {
    public final String typeUrl;
    public final Class<?> primitiveClass;
    public final KeyMaterialKind keyMaterialKind;
    public final MessageParser<?> parser;

    public KeyManagerBinding(String typeUrl, Class<?> primitiveClass, KeyMaterialKind keyMaterialKind, MessageParser<?> parser) {
        this.typeUrl = typeUrl;
        this.primitiveClass = primitiveClass;
        this.keyMaterialKind = keyMaterialKind;
        this.parser = parser;
    }
}
