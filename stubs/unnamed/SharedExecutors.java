// SharedExecutors: the ads SDK's shared executors (stand-in).
package unnamed;

public final class SharedExecutors {
    public static final ListeningExecutor background = new ListeningExecutor(2);
}
