// Stand-in for Google Mobile Ads' full-screen content callback.
package unnamed;

public abstract class FullscreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdShowError error) {
    }

    public void onAdShowed() {
    }
}
