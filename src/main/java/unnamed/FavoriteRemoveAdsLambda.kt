/*
 * When invoked, opens the ads screen through the host's MainActivity, passing
 * favorite_app_remove_ads.
 */
package unnamed

import com.mirotor.remoterokutv.screen.home.MainActivity

class FavoriteRemoveAdsLambda(val host: AppsFragment) : () -> Unit {
    override fun invoke() {
        (host.activity as MainActivity).openAdsScreen("favorite_app_remove_ads")
    }
}
