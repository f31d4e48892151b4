/*
 * Routes a click to one of three actions picked by an integer kind, casting the untyped target to
 * the type that action needs; a mismatched target throws ClassCastException only when clicked.
 */
package unnamed

import android.view.View
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.home.MainActivity

class ClickRouter(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind besides 0 and 1 takes the back-button branch.
        when (kind) {
            KIND_ACTION_HANDLER -> (target as ScreenActionHandler).performAction()
            KIND_PURCHASE -> (target as AdsActivity).launchPurchase(1)
            else -> {
                // Back button of the remote screen
                val fragment = target as RemoteControlFragment
                fragment.vibrate()
                (fragment.activity as MainActivity).logFirebaseEvent("ctr_back")
                fragment.runIfConnected(RemoteControlFragment.BackAction(fragment))
            }
        }
    }

    private companion object {
        const val KIND_ACTION_HANDLER = 0
        const val KIND_PURCHASE = 1
    }
}
