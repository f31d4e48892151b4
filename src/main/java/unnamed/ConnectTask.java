/*
 * Runnable that calls onConnected on one listener; WhisperLinkPlatform.connect submits it to
 * TaskExecutor.
 */
package unnamed;

public final class ConnectTask implements Runnable {
    public final WhisperLinkPlatformListener listener;

    public ConnectTask(WhisperLinkPlatformListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onConnected();
    }
}
