package unnamed

import com.mirotor.remoterokutv.screen.ads.AdsActivity

/** Puts a price text on a paywall button on the UI thread: kind 2 is the yearly button. */
class PriceTextRunnable(private val kind: Int, private val activity: AdsActivity, private val text: String) : Runnable {
    override fun run() {
        if (kind == 2) activity.binding.btnSubscription.text = text
    }
}
