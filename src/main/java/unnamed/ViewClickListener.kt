/*
 * Runs one of two click actions chosen by kind: 0 treats target as a Material SearchView and hides
 * it, any other kind treats target as RemoteControlFragment and opens the connect-devices screen.
 * target must match kind or the cast throws ClassCastException.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.google.android.material.search.SearchView
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.MainActivity

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Hides the search view unless it is already hidden or hiding.
                val searchView = target as SearchView
                if (searchView.currentTransitionState != SearchView.TransitionState.HIDDEN && searchView.currentTransitionState != SearchView.TransitionState.HIDING) {
                    searchView.hide()
                }
            }
            else -> {
                val remoteControlFragment = target as RemoteControlFragment
                (remoteControlFragment.activity as MainActivity).logFirebaseEvent("ctr_connect_tv")
                // The event is logged through the host MainActivity before the screen opens.
                remoteControlFragment.startActivity(Intent(remoteControlFragment.requireContext(), ActivityConnectDevices::class.java))
            }
        }
    }
}
