// LogUtil: the ads SDK's log helper (stand-in), handing on to android.util.Log.
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static void warn(String message) {
        Log.w("Ads", message);
    }
}
