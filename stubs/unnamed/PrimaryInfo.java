// Replacement for ExoPlayer's DVB display definition under its renamed name: the primary slot of a ViewCache.
package unnamed;

public final class PrimaryInfo {
}
