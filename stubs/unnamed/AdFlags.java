// AdFlags: the ads SDK's flags that the copies read.
package unnamed;

public final class AdFlags {
    public static final AdFlag unsampledReporting = new AdFlag("gads:attribution_reporting:unsampled", false);
}
