// Stand-in for Google Mobile Ads' interstitial load callback.
package unnamed;

public abstract class FullscreenAdLoadCallback {
    public void onAdLoaded(FullscreenAd ad) {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
