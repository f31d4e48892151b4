package unnamed

import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity
import java.io.File

/** At ffmpeg's end: the converted video is played; a failed output is deleted, so that it is not reused, and the remote told. */
class ConversionCallback(val activity: VideoRemoteCastActivity, val output: String) : FFmpegExecutor.SessionCompleteCallback {
    override fun apply(session: FFprobeSession) {
        AppLogger.log("xxx convert end ${session.returnCode} ${session.failStackTrace.orEmpty()}")
        if (session.returnCode?.isValueSuccess == true) return playConvertedVideo(activity, output)
        File(output).delete()
        val player = CastMediaPlayer.getInstance()
        player.state = PlayState.STOP
        player.listeners.toList().forEach { it.onStateChanged(PlayState.ERROR) }
    }
}

/** ffmpeg's lines, to the debug log. */
class ConversionLogCallback : FFmpegExecutor.LogCallback {
    override fun apply(entry: LogEntry) = AppLogger.debug(entry.message)
}

/** ffmpeg's progress, to the log. */
class ConversionStatisticsCallback : FFmpegExecutor.StatisticsCallback {
    override fun apply(statistics: FFmpegExecutor.Statistics) =
        AppLogger.log("xxx convert time ${statistics.time} speed ${statistics.speed}")
}

/** Plays a converted video on the TV from the phone's file server. */
fun playConvertedVideo(activity: VideoRemoteCastActivity, output: String) =
    CastMediaPlayer.getInstance().play(activity.buildLocalServerUrl(output), activity.mediaData?.title, "video/mp4")
