package unnamed;

/** What the remote screen hands to the commands it sends. */
public interface RemoteScreen {
    /** Told on the main thread when the TV has taken a command. */
    interface SuccessCallback {
        void onSuccess();
    }
}
