// Replacement for ExoPlayer's NetworkTypeObserver under its renamed name: keeps the network type it is told.
package unnamed;

public final class NetworkTypeTracker {
    /** The current network type (ExoPlayer's C.NETWORK_TYPE_* values). */
    public int networkType;

    public static void updateNetworkType(NetworkTypeTracker tracker, int networkType) {
        tracker.networkType = networkType;
    }
}
