// Settings: the ads SDK's flag keys (stand-in).
package unnamed;

public final class Settings {
    public static final AdFlag LIFECYCLE_DELAY_MS = new AdFlag("lifecycle_delay_ms", 0L);
}
