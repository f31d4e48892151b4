/*
 * Dispatches a view click by navigateType: 0 finishes an AdsActivity, 1 calls onAddClick on a
 * SiteAdapter, and 2 finishes a VideoRemoteCastActivity. Any other value treats target as a
 * RemoteControlFragment. target must have the type its branch casts to, or the click throws.
 */
package unnamed

import android.view.View
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.home.MainActivity
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity

class NavigationClickListener(private val navigateType:Int,private val target: Any):View.OnClickListener {
   val CloseAds=0
   val SiteAdapterAction=1
   val CloseVideoRemote=2
   override fun onClick(v: View?) {

      when (navigateType) {
         CloseAds -> {
            (target as AdsActivity).finish()
         }
         SiteAdapterAction -> {
            (target as SiteAdapter).onAddClick()
         }
         CloseVideoRemote -> {
            (target as VideoRemoteCastActivity).finish()
         }
         else -> {
            (target as RemoteControlFragment).vibrate()
            (target.activity as MainActivity).logFirebaseEvent("ctr_home")
            // The dialog-opening block goes to runIfConnected instead of running directly, after
            // the vibration and event logging.
            target.runIfConnected {
               target.openConnectionDeviceDialog(
                  target.requireContext(),target)
            }
         }
      }

   }

}
