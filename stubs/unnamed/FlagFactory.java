// FlagFactory: replacement for the measurement library's phenotype flag factory: flags named with its prefix.
package unnamed;

import android.net.Uri;

public final class FlagFactory {
    private final String prefix;

    public FlagFactory(String preferences, Uri uri, String prefix, String suffix, boolean skipGservices,
            boolean preferContentProvider, boolean disableBypass, boolean autoSubpackage, Object allowedToUse) {
        this.prefix = prefix;
    }

    public MeasurementFlag create(String name, boolean defaultValue) {
        return new MeasurementFlag(prefix + name, defaultValue);
    }
}
