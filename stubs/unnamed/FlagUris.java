// FlagUris: replacement for the phenotype content URIs: one per package.
package unnamed;

import android.net.Uri;

public final class FlagUris {
    public static Uri forPackage(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
