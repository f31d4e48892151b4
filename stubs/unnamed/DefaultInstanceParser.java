package unnamed;

// Stand-in for protobuf-lite's default-instance parser that each message hands out.
public final class DefaultInstanceParser<T> implements MessageParser<T> {
}
