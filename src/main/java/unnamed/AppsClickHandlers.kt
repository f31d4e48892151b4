package unnamed

import android.content.Intent
import android.view.View
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices

/** The apps tab's action button (kind 0, the not-connected state's): opens the connect screen. */
class SettingsClickHandler(private val fragment: AppsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.requireContext(), ActivityConnectDevices::class.java))
    }
}

/** The header's TV button: opens the connect screen. */
class RightClickHandler(private val fragment: AppsFragment) : () -> Unit {
    override fun invoke() = SettingsClickHandler(fragment, 0).onClick(null)
}

/** The free header's badge: opens the paywall. */
class RightAdClickHandler(private val fragment: AppsFragment) : () -> Unit {
    override fun invoke() = FavoriteRemoveAdsLambda(fragment)()
}

/** The premium header's badge does nothing. */
object BlankClickHandler : () -> Unit {
    override fun invoke() = Unit
}

/** The header's reload button (shown while connected): loads the TV's apps again. */
class LeftClickHandler(private val fragment: AppsFragment) : () -> Unit {
    override fun invoke() = StartAppsInitAction(fragment)()
}
