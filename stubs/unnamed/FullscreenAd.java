// Stand-in for Google Mobile Ads' interstitial: no ad ever loads, so every load reports a failure.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FullscreenAd {
    private FullscreenContentCallback contentCallback;

    private FullscreenAd() {
    }

    /** Reports "no fill" to the callback on the main looper: there is no ad server behind this stand-in. */
    public static void load(Context context, String adUnitId, AdRequest request, FullscreenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new AdLoadError(3, "No fill.")));
    }

    public void setContentCallback(FullscreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        if (contentCallback != null) {
            contentCallback.onAdFailedToShow(new AdShowError(1, "The ad was not loaded."));
        }
    }
}
