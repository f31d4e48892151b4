package unnamed;

// Stand-in for protobuf-lite's Parser type, which a message hands out; parsing runs through LiteMessage.parsePartial.
public interface MessageParser<T> {
}
