/*
 * Opens the host activity's ads screen with the "mirror_remove_ads" key when invoked.
 */
package unnamed

import com.mirotor.remoterokutv.screen.home.MainActivity

class RemoveAdsAction(
    private val host: MediaCastFragment
) : () -> Unit {
    override fun invoke() {
        (host.activity as MainActivity).openAdsScreen("mirror_remove_ads")
    }
}
