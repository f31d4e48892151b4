// Stand-in for Google Mobile Ads' init-complete listener, as the app passes it (it does nothing on completion).
package unnamed;

public class AdsInitListener {
    public void onInitializationComplete() {
    }
}
