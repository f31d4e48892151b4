package unnamed;

// Stand-in for protobuf-lite's raw message info: a message's schema string and objects, as the message gives them.
public final class MessageInfo {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
