// Replacement for ExoPlayer's DVB page composition under its renamed name: the secondary slot of a ViewCache.
package unnamed;

public final class SecondaryInfo {
}
