package unnamed;

// Stand-in for protobuf-lite's extension registry: EMPTY registers none.
public final class ProtoExtensions {
    public static final ProtoExtensions EMPTY = new ProtoExtensions();
}
