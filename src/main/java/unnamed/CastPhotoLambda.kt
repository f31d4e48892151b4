/*
 * When invoked, logs cast_photo and opens the image cast screen; the host must be attached to a
 * MainActivity or the cast throws.
 */
package unnamed

import com.mirotor.remoterokutv.screen.home.MainActivity

class CastPhotoLambda(val host: MediaCastFragment) : () -> Unit {
    override fun invoke() {
        (host.activity as MainActivity).logFirebaseEvent("cast_photo")
        (host.activity as MainActivity).startCastMediaActivity(MediaType.IMAGE)
    }
}
