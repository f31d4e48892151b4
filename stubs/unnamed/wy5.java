// Stand-in for Google Mobile Ads' initialisation (MobileAds, obfuscated name wy5): nothing to start, it only reports done.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class wy5 {
    private static final wy5 INSTANCE = new wy5();

    public static wy5 c() {
        return INSTANCE;
    }

    /** Initialises the ads SDK; the listener, if any, hears of it on the main looper. */
    public void d(Context context, AdsInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
        }
    }
}
