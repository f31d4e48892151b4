/*
 * Implements () -> Unit so it can be passed as a plain callback; each invoke rereads the purchase
 * flags, then maps the direction to an analytics name before the view model sends it.
 */
package unnamed

import com.mirotor.remoterokutv.screen.home.MainActivity

/**
 * Sends a touch-pad event for premium users; everyone else is sent to
 * the remove-ads screen.
 */
class RemoteTouchAction(
    private val direction: TouchDirection,
    private val screen: RemoteControlFragment
) : () -> Unit {
    override operator fun invoke() {
        // Either flag is enough; a null prefs object or a missing key counts as not purchased,
        // because null == true is false.
        val subActive: Boolean =
            AppPreferences.prefs?.getBoolean("is_inapp_purchased", false) == true ||
                AppPreferences.prefs?.getBoolean("is_sub_purchased", false) == true
        if (!subActive) {
            val host = screen.activity as MainActivity
            host.openAdsScreen("control_touch_remove_ads")
            return
        }
        // Any other TouchDirection value is logged as ctr_touch_center.
        val remoteEvent: String = when (direction) {
            TouchDirection.UP -> "ctr_touch_up"
            TouchDirection.DOWN -> "ctr_touch_down"
            TouchDirection.RIGHT -> "ctr_touch_right"
            TouchDirection.LEFT -> "ctr_touch_left"
            else -> "ctr_touch_center"
        }
        AppLogger.log("xxx remoteEvent $direction => $remoteEvent")
        val host = screen.activity as MainActivity
        host.logFirebaseEvent(remoteEvent)
        screen.viewModel.sendDirection(direction, screen.requireActivity(), screen.refreshAction)
    }
}
