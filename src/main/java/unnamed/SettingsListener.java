/*
 * Empty final implementation of RemoteSettingsListener, declaring no members of its own.
 */
package unnamed;

public final class SettingsListener implements RemoteSettingsListener {
}
