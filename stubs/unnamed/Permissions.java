// Permissions: the ads SDK's permission check, handing on to the platform's.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Permissions {
    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
