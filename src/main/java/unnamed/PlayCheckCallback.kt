package unnamed

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

/** The TV's answer to the player's check while LOADING: PLAYING once it plays, ERROR when its player failed. */
class PlayCheckCallback(val player: CastMediaPlayer) : ResponseListener<Boolean> {
    override fun onSuccess(playing: Boolean) {
        if (!playing || player.state != PlayState.LOADING) return
        player.state = PlayState.PLAYING
        player.listeners.toList().forEach { it.onStateChanged(PlayState.PLAYING) }
    }

    override fun onError(error: ServiceCommandError?) {
        AppLogger.log("xxx checkPlay ${error?.message}")
        player.positionTimer?.cancel()
        player.state = PlayState.STOP
        player.listeners.toList().forEach { it.onStateChanged(PlayState.ERROR) }
    }
}
