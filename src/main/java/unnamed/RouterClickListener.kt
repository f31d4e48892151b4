/*
 * Routes a click to an action picked by kind, casting the stored target to the type that kind
 * expects. Kind 0 starts a purchase, 1 and 2 dismiss dialogs, 3 stops a cast and closes its
 * screen, and any other value sends a mute command.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.MainActivity
import com.mirotor.remoterokutv.screen.home.media_cast.remote.ImageRemoteCastActivity

class RouterClickListener(
    val target: View.OnCreateContextMenuListener,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AdsActivity).launchPurchase(2)
            1 -> (target as AlertDialog).dismiss()
            // failDialog may be null, in which case the click does nothing.
            2 -> (target as ActivityConnectDevices).failDialog?.dismiss()
            3 -> {
                target as ImageRemoteCastActivity
                // The cast is stopped through the shared player instance before the screen is
                // finished.
                CastMediaPlayer.getInstance().stopCast()
                target.finish()
            }
            else -> {
                target as RemoteControlFragment
                target.vibrate()
                (target.activity as MainActivity).logFirebaseEvent("ctr_mute")
                target.runIfConnected(MuteAction(target))
            }
        }
    }
}
