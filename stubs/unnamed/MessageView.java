package unnamed;

// Stand-in for protobuf-lite's MessageLiteOrBuilder: what messages and their builders are.
public interface MessageView {
}
