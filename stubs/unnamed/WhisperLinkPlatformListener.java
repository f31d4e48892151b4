// WhisperLink's platform listener (missing piece), handed in by the caller of bindSdk.
package unnamed;

public interface WhisperLinkPlatformListener {
    void onConnected();

    void onDisconnected();

    void onConnectFailed();

    void onDisconnectFailed();
}
