package unnamed

import android.view.View
import com.mirotor.remoterokutv.screen.ads.AdsActivity

/** Runs on the paywall after a delay: kind 4 shows the close button. */
class DelayedRunnable(private val kind: Int, private val activity: AdsActivity) : Runnable {
    override fun run() {
        if (kind == 4 && !activity.isFinishing) activity.binding.btnAction.visibility = View.VISIBLE
    }
}
