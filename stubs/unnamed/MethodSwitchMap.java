package unnamed;

// Stand-in for the switch map of protobuf-lite's MethodToInvoke: the case a message's int hook takes, by the operation's ordinal.
public final class MethodSwitchMap {
    public static final int[] VALUES = {6, 7, 3, 1, 2, 4, 5};
}
