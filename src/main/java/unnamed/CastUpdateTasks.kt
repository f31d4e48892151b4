package unnamed

import android.view.View
import android.widget.Toast
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity

/** Shows a duration (ms) pushed by the player as "position/duration". */
class DurationUpdateTask(val activity: VideoRemoteCastActivity, val duration: Long) : Runnable {
    override fun run() {
        activity.binding.tvCurrentTime.text =
            "${TimeFormatter.format(activity.currentPosition)}/${TimeFormatter.format(duration)}"
    }
}

/** Shows a position (ms) pushed by the player's polling on the seek bar (0 to 100) and as "position/duration". */
class PositionUpdateTask(val activity: VideoRemoteCastActivity, val position: Long) : Runnable {
    override fun run() {
        activity.binding.seekBar.progress = (position * 100 / activity.duration).toInt()
        activity.binding.tvCurrentTime.text =
            "${TimeFormatter.format(position)}/${TimeFormatter.format(activity.duration)}"
    }
}

/** Shows a state pushed by the player: loading, playing, stopped (play icon) or failed. [kind] 5: from its listener. */
class MediaStatusUpdateTask(val kind: Int, val status: PlayState, val activity: VideoRemoteCastActivity) : Runnable {
    override fun run() {
        when (status) {
            PlayState.PLAYING -> activity.showPlayingState()
            PlayState.LOADING -> {
                activity.binding.layoutLoading.visibility = View.VISIBLE
                activity.binding.layoutPlaying.visibility = View.GONE
            }
            PlayState.STOP -> activity.onPlayingChanged(false)
            PlayState.ERROR -> {
                activity.binding.layoutLoading.visibility = View.GONE
                Toast.makeText(activity, R.string.cast_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
