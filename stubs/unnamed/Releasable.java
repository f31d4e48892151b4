package unnamed;

// Stand-in for a resource that ReleaseAction releases.
public interface Releasable {
    void release();
}
