package unnamed;

// Stand-in for a callback that releases a resource.
public interface ReleaseAction {
    void close(Object resource);
}
