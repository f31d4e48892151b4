/*
 * Logs a cast_browser event, then starts web media casting through the host's MainActivity.
 */
package unnamed

import com.mirotor.remoterokutv.screen.home.MainActivity

class OpenBrowserAction(private val host: MediaCastFragment) : () -> Unit {
	override fun invoke() {
		(host.activity as MainActivity).logFirebaseEvent("cast_browser")
		(host.activity as MainActivity).startCastMediaActivity(MediaType.WEB)
	}
}
