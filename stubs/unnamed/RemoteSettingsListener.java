// WhisperLink's remote settings listener (missing piece).
package unnamed;

public interface RemoteSettingsListener {
}
