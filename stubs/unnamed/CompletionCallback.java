package unnamed;

// Stand-in for AndroidAsync's CompletedCallback: told when a job ends, with its failure or null.
public interface CompletionCallback {
    void onCompleted(Exception failure);
}
