/*
 * Logs a cast_video event, then starts video media casting through the host fragment's
 * MainActivity.
 */
package unnamed

import com.mirotor.remoterokutv.screen.home.MainActivity

class OpenVideoCastAction(private val host: MediaCastFragment) : () -> Unit {
	override fun invoke() {
		(host.activity as MainActivity).logFirebaseEvent("cast_video")
		(host.activity as MainActivity).startCastMediaActivity(MediaType.VIDEO)
	}
}
