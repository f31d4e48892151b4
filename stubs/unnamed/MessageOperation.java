package unnamed;

// Stand-in for protobuf-lite's MethodToInvoke: what the runtime asks of a message's hook, in its order.
public enum MessageOperation {
    GET_MEMOIZED_IS_INITIALIZED,
    SET_MEMOIZED_IS_INITIALIZED,
    BUILD_MESSAGE_INFO,
    NEW_MUTABLE_INSTANCE,
    NEW_BUILDER,
    GET_DEFAULT_INSTANCE,
    GET_PARSER
}
