/*
 * Wraps four cast layouts, each class looking up its views once by id from the root it receives,
 * so screens reach them as typed properties. Each companion bind is @JvmStatic, so Java code can
 * call it on the class directly; it does the same as the constructor. The video binding's loading,
 * progress and time views are driven by the update tasks that the player posts.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirotor.remoterokutv.R

/** Binding of activity_video_remote_casting. */
class ActivityVideoRemoteCastingBinding(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val imgThumbnail: ImageView = root.findViewById(R.id.imgThumbnail)
    val rvMediaList: RecyclerView = root.findViewById(R.id.rvMediaList)
    val btnNextVideo: View = root.findViewById(R.id.btnNextVideo)
    val btnPreviousVideo: View = root.findViewById(R.id.btnPreviousVideo)
    val btnStopCast: View = root.findViewById(R.id.btnStopCast)
    val btnBack: View = root.findViewById(R.id.btnBack)
    val btnForward: View = root.findViewById(R.id.btnForward)
    val btnPrevious: View = root.findViewById(R.id.btnPrevious)
    val btnVolumeMute: View = root.findViewById(R.id.btnVolumeMute)
    val btnVolumeDown: View = root.findViewById(R.id.btnVolumeDown)
    val btnVolumeUp: View = root.findViewById(R.id.btnVolumeUp)
    val btnPlayPause: ImageView = root.findViewById(R.id.btnPlayPause)
    /**
     * Holds "position/duration" as formatted by TimeFormatter, written by both DurationUpdateTask
     * and PositionUpdateTask.
     */
    val tvCurrentTime: TextView = root.findViewById(R.id.tvCurrentTime)
    /**
     * PositionUpdateTask sets progress as a percentage of the duration: position 30000 of duration
     * 120000 gives 25.
     */
    val seekBar: SeekBar = root.findViewById(R.id.seekBar)
    /**
     * Shown and layoutPlaying hidden on LOADING; ERROR hides this view and leaves layoutPlaying as
     * it is.
     */
    val layoutLoading: View = root.findViewById(R.id.layoutLoading)
    val layoutPlaying: View = root.findViewById(R.id.layoutPlaying)

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityVideoRemoteCastingBinding(root)
    }
}

/** Binding of activity_image_remote_casting. */
class ActivityImageRemoteCastingBinding(val root: View) {
    val btnBack: View = root.findViewById(R.id.btnBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val imgPhoto: ImageView = root.findViewById(R.id.imgPhoto)
    val tvStatus: TextView = root.findViewById(R.id.tvStatus)
    val btnStopCast: View = root.findViewById(R.id.btnStopCast)

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityImageRemoteCastingBinding(root)
    }
}

/** Binding of activity_media_cast. */
class ActivityMediaCastBinding(val root: View) {
    val btnBack: View = root.findViewById(R.id.btnBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvEmpty: TextView = root.findViewById(R.id.tvEmpty)
    val rvMedia: RecyclerView = root.findViewById(R.id.rvMedia)

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityMediaCastBinding(root)
    }
}

/** Binding of fragment_media_cast. */
class FragmentMediaCastBinding(val root: View) {
    val btnCastPhoto: Button = root.findViewById(R.id.btnCastPhoto)
    val btnCastVideo: Button = root.findViewById(R.id.btnCastVideo)
    val btnCastBrowser: Button = root.findViewById(R.id.btnCastBrowser)
    val btnRemoveAds: Button = root.findViewById(R.id.btnRemoveAds)

    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentMediaCastBinding(root)
    }
}
