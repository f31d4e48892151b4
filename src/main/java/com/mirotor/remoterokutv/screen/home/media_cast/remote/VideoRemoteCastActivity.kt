/*
 * Casts a video to a Roku device through the shared CastMediaPlayer singleton and shows a
 * remote-control screen for it. initData reads MediaData from the intent and registers this
 * activity as a player listener. handleLogic relies on that mediaData and branches three ways: web
 * media plays at a local file-server URL; a local file is probed with FFprobe and then remuxed or
 * re-encoded by ffmpeg before playback; and when the screen is reopened from the mini view, it
 * takes over whatever the player is already playing. The player reports back through the
 * MediaPlayListener callbacks, which post UI tasks to the main thread and keep duration and
 * currentPosition current for the 10000-step seek buttons.
 */
package com.mirotor.remoterokutv.screen.home.media_cast.remote

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.bumptech.glide.Glide
import com.connectsdk.service.RokuService
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date
import java.util.regex.Pattern
import unnamed.ActivityVideoRemoteCastingBinding
import unnamed.AppLogger
import unnamed.BaseActivity
import unnamed.MediaPlayListener
import unnamed.CastMediaPlayer
import unnamed.ConversionCallback
import unnamed.ConversionLogCallback
import unnamed.ConversionStatisticsCallback
import unnamed.ConvertPaths
import unnamed.DurationUpdateTask
import unnamed.Exceptions
import unnamed.FFmpegExecutor
import unnamed.FFprobeSession
import unnamed.LogEntry
import unnamed.MediaAdapter
import unnamed.MediaCastViewModel
import unnamed.MediaData
import unnamed.MediaFileServer
import unnamed.MediaItemListener
import unnamed.MediaType
import unnamed.MediaStatusUpdateTask
import unnamed.NetworkUtils
import unnamed.PlayState
import unnamed.PositionUpdateTask
import unnamed.ReturnCode
import unnamed.TimeFormatter
import unnamed.playConvertedVideo
import unnamed.setRepeatClickListener
import unnamed.setSafeClickListener

/**
 * Added to the singleton player's listeners in initData and removed in onDestroy, so player
 * callbacks reach the screen only while it exists.
 */
class VideoRemoteCastActivity : BaseActivity<ActivityVideoRemoteCastingBinding>(),
    MediaPlayListener {
    /**
     * Stays null when the intent lacks a MediaData extra; handleLogic then skips all media setup
     * but still wires the buttons.
     */
    var mediaData: MediaData? = null
    var mediaAdapter: MediaAdapter? = null
    /**
     * Written by onDurationChanged and onPositionChanged in the player's own units, which seek
     * also takes; the forward and back buttons bound their targets with these.
     */
    var duration: Long = 0
    var currentPosition: Long = 0
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private val viewModel: MediaCastViewModel by viewModels()
    var selectedIndex: Int = -1
    /**
     * Starts true and is overwritten from the player by showPlayingState and onPlayingChanged, or
     * flipped locally by the play/pause button.
     */
    var isPlaying: Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_video_remote_casting

    override fun handleLogic() {
        mediaData?.let { mediaData ->
            AppLogger.log("handleLogic mediaData video $mediaData")
            binding.tvTitle.text = mediaData.title
            Glide.with(this)
                .load(File(mediaData.path))
                .into(binding.imgThumbnail)
            // Web media has no list or next/previous controls and skips conversion entirely.
            if (mediaData.type == MediaType.WEB) {
                // Web media: played through the local server URL
                binding.rvMediaList.visibility = View.GONE
                binding.btnNextVideo.visibility = View.INVISIBLE
                binding.btnPreviousVideo.visibility = View.INVISIBLE
                // buildLocalServerUrl starts the file server, so the URL is built and played on
                // the IO dispatcher rather than on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    CastMediaPlayer.getInstance()
                        .play(
                            buildLocalServerUrl(mediaData.path), mediaData.title, "video/*"
                        )
                }
            } else {
                // Local video (convert first)
                binding.rvMediaList.visibility = View.VISIBLE
                // Set by IntentFactory; true means the cast is already running and must not be
                // converted again.
                val isFromMiniView = intent.getBooleanExtra("IS_FROM_MINI_VIEW", false)
                AppLogger.log("xxx isFromMiniView $isFromMiniView")
                if (!isFromMiniView) {
                    if (this.mediaData != null) {
                        // The probe blocks its thread until it ends, so it runs off the main thread.
                        CoroutineScope(Dispatchers.IO).launch { convertVideoForCast() }
                    }
                } else {
                    val currentCast = CastMediaPlayer.getInstance()
                    // Only a PLAYING player restores duration, position and the playing layout; in
                    // any other state the loading layout is left as it is.
                    if (currentCast.state == PlayState.PLAYING) {
                        duration = currentCast.duration
                        currentPosition = currentCast.lastPosition
                        showPlayingState()
                    }
                }
                mediaAdapter = MediaAdapter(
                    MediaItemListener {

                    }
                )
                (binding.rvMediaList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                binding.rvMediaList.itemAnimator = null
                binding.rvMediaList.adapter = mediaAdapter
                // The loaded list arrives asynchronously through viewModel.mediaList, which
                // observeData hands to mediaAdapter.
                viewModel.loadMedia(context = this, mediaData)
            }
        }

        binding.btnStopCast.setSafeClickListener {
            CastMediaPlayer.getInstance().stopCast()
            finish()
        }

        // finishAffinity closes every activity in this task below this one too, unlike the stop
        // button, which only finishes this screen.
        binding.btnBack.setOnClickListener { view ->
            finishAffinity()
        }

        binding.btnForward.setSafeClickListener {
            // For example, with position 55000 and duration 60000 the target 65000 passes the end,
            // so nothing is sent; the position then changes only when the player reports it.
            if ((currentPosition + 10000) <= duration) {
                val player = CastMediaPlayer.getInstance()
                player.mediaControl?.mediaControl?.seek(currentPosition + 10000, null)
            }
        }

        // Sends Roku's fast-forward key rather than loading another item, then marks the player as
        // not playing and tells every listener, this activity included, so the icon switches to
        // play.
        binding.btnNextVideo.setSafeClickListener {
            val player = CastMediaPlayer.getInstance()
            player.device?.getCapability(RokuService::class.java)?.fastForward(null)
            val wasPlaying = player.isPlaying
            if (wasPlaying) {
                player.isPlaying = !wasPlaying
                for (listener in player.listeners) {
                    listener.onPlayingChanged(player.isPlaying)
                }
            }
        }

        binding.btnPreviousVideo.setSafeClickListener {
            val player = CastMediaPlayer.getInstance()
            // Same as the next button, but with Roku's rewind key.
            player.device?.getCapability(RokuService::class.java)?.rewind(null)
            val wasPlaying = player.isPlaying
            if (wasPlaying) {
                player.isPlaying = !wasPlaying
                for (listener in player.listeners) {
                    listener.onPlayingChanged(player.isPlaying)
                }
            }
        }

        binding.btnPrevious.setSafeClickListener {
            // Seeks 10000 back only when the target stays at or above 0, as forward stays within duration.
            if ((currentPosition - 10000) >= 0) {
                val player = CastMediaPlayer.getInstance()
                player.mediaControl?.mediaControl?.seek(currentPosition - 10000, null)
            }
        }

        binding.btnVolumeMute.setSafeClickListener {
            // The mute key goes straight to the Roku capability; it does nothing when no device is
            // connected or it lacks RokuService.
            CastMediaPlayer.getInstance().device?.getCapability(RokuService::class.java)
                ?.setKeyEvent("VolumeMute", null)
        }


        // The boolean passed to volumeUpDown picks the direction: false here for the down button,
        // true below for the up button.
        binding.btnVolumeDown.setRepeatClickListener(100) {
            CastMediaPlayer.getInstance().volumeUpDown(false)
        }

        binding.btnVolumeUp.setRepeatClickListener(100) {
            CastMediaPlayer.getInstance().volumeUpDown(true)
        }

        // The local flag is flipped first, and the player is paused when the new value is false;
        // the player's state is not read back here.
        binding.btnPlayPause.setSafeClickListener {
            isPlaying = !isPlaying
            CastMediaPlayer.getInstance().setPaused(!isPlaying)
            onPlayingChanged(isPlaying)
        }

        binding.btnStopCast.setSafeClickListener {
            CastMediaPlayer.getInstance().stopCast()
            finish()
        }
    }

    override fun initData() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this@VideoRemoteCastActivity)
        // The listener is registered before mediaData is read, so callbacks can arrive before
        // handleLogic has run.
        CastMediaPlayer.getInstance().addListener(this)

        // API 33 and above use the typed overload; older versions use the deprecated one. The as?
        // cast yields null for a missing extra or one of another type.
        mediaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "KEY_MEDIA_DATA", MediaData::class.java
            )
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("KEY_MEDIA_DATA")
        } as? MediaData
        // The time label starts at 0/0, and the seek bar is set to a fixed 0..100 range, not to
        // the media duration.
        binding.tvCurrentTime.text = "${TimeFormatter.format(0)}/${TimeFormatter.format(0)}"
        binding.seekBar.progress = 0
        binding.seekBar.max = 100
        AppLogger.log("mediaData: $mediaData")
    }

    override fun isFullScreen(): Boolean = false

    override fun observeData() {
        viewModel.mediaList.observe(this) { allMedia ->
            AppLogger.log("xxx observerData allMedia ${allMedia.size}")
            mediaAdapter?.submitList(allMedia)
            runCatching {
                // indexOfFirst gives -1 when no item is current; runCatching discards any
                // exception thrown by the scroll.
                binding.rvMediaList.scrollToPosition(allMedia.indexOfFirst { it.isCurrent })
            }
        }
    }

    fun buildLocalServerUrl(path: String): String {
        // Whatever MediaFileServer.start returns is used as the URL prefix, so the path is
        // appended to it directly.
        val ipAddress = MediaFileServer.start(NetworkUtils.getIpAddress(this))
        AppLogger.log("getUrlLocalServer video ipAddress $ipAddress")

        val rootPath = Environment.getExternalStorageDirectory().toString()
        // For example, with root "/storage/emulated/0" and path
        // "/storage/emulated/0/Movies/a.mp4", the URL becomes the server prefix plus
        // "/Movies/a.mp4"; a path outside the root is appended whole.
        val relativePath = path.replace(rootPath, "")
        AppLogger.log("getUrlLocalServer mediaData video ${relativePath}")
        return "${ipAddress}${relativePath}"
    }

    fun showPlayingState() {
        AppLogger.log("xxx showUIPlaying")
        // Syncs the local flag from the player before choosing between the pause and play icons,
        // then swaps the loading layout for the playing layout.
        isPlaying = CastMediaPlayer.getInstance().isPlaying
        if (isPlaying) {
            binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.ic_play)
        }
        binding.layoutLoading.visibility = View.GONE
        binding.layoutPlaying.visibility = View.VISIBLE
    }

    /**
     * Runs on an IO coroutine from handleLogic; the probe below blocks, and the UI is reached only
     * through the playConvertedVideo, ConversionCallback and onStateChanged paths.
     */
    fun convertVideoForCast() {
        // The player is told which media is current before probing starts, whether or not the
        // conversion later succeeds.
        CastMediaPlayer.getInstance().currentMedia = mediaData
        // The probe asks for json describing the format, the streams and the chapters of the
        // source file.
        val session = FFprobeSession(
            arrayOf(
                "-v",
                "error",
                "-hide_banner",
                "-print_format",
                "json",
                "-show_format",
                "-show_streams",
                "-show_chapters",
                "-i",
                mediaData?.path
            )
        )

        // running
        session.state = 2
        session.startTime = Date()

        try {
            // The native probe runs synchronously on this thread and returns its exit code.
            val returnCode = FFmpegKitConfig.nativeFFprobeExecute(
                session.sessionId, session.arguments
            )
            session.returnCode = ReturnCode(returnCode)
            // completed
            session.state = 4
            session.endTime = Date()

            // mediaInformation is only assigned when the probe returns 0. A NullPointerException
            // from reading it below is reported as cast_video_fail and shown as a failed cast.
            if (returnCode == 0) {
                val list: MutableList<LogEntry> = session.getLogs()
                val stringBuilder = StringBuilder()
                var i = 0
                val size = list.size
                while (i < size) {
                    val logEntry = list[i]
                    // keep only the stderr output, which holds the probe json
                    if (logEntry.level == 1) {
                        stringBuilder.append(logEntry.getMessage())
                    }
                    i++
                }
                // parseInfo builds mediaInformation from the json text collected from the probe's
                // log messages.
                session.mediaInformation = FFmpegExecutor.parseInfo(stringBuilder.toString())
            }
        } catch (e: java.lang.Exception) {
            session.failStackTrace = Exceptions.getStackTraceString(e)
            // failed
            session.state = 3
            session.endTime = Date()
            Log.w(
                "ffmpeg-kit", String.format(
                    "Get media information execute failed: %s.%s",
                    FFmpegKitConfig.argumentsToString(session.arguments),
                    Exceptions.getStackTraceString(e)
                )
            )
        }

        try {
            // Only the first stream is inspected; its codec_name decides below between a plain
            // copy and a re-encode.
            val mediaStreams = session.mediaInformation.streams[0]
            val streamJson = mediaStreams.json
            // Bitrate, height, width and duration are only written to the log further down.
            var bitrate =
                if (streamJson != null && streamJson.has("bit_rate")) streamJson.optString("bit_rate") else null
            var codec =
                if (streamJson != null && streamJson.has("codec_name")) streamJson.optString("codec_name") else null

            var height =
                if (streamJson != null && streamJson.has("height")) streamJson.optLong("height") else null
            var width =
                if (streamJson != null && streamJson.has("width")) streamJson.optLong("width") else null
            var format = session.mediaInformation.json.optJSONObject("format")
            var duration =
                if (format != null && format.has("duration")) format.optString("duration") else null

            // The whole path minus ".mp4" becomes the base name, so same-named sources in different
            // folders stay apart. For "/x/My clip.mp4", this gives "/x/My clip", then "_x_My_clip",
            // then convertDir + "_x_My_clip_converted.mp4".
            var fileName =
                mediaData?.path
                    ?.replace(".mp4", "")
                    .orEmpty()
            // convertDir is joined to the name with no separator added, so it must already end
            // with one.
            val outputDir = ConvertPaths.convertDir
            val dir = File(outputDir)
            if (!dir.exists()) {
                dir.mkdirs() // create folder if not exists
            }
            val safeName =
                Pattern.compile("[^a-zA-Z0-9.-]").matcher(fileName).replaceAll("_")
            val output = outputDir.plus(safeName).plus("_converted.mp4")
            AppLogger.log("xxx fileName $safeName")
            AppLogger.log("xxx output $output")
            val fileExist = File(output).exists()
            AppLogger.log("xxx fileExist $fileExist output $output")
            AppLogger.log("bitrate $bitrate codec $codec height $height width $width duration $duration")
            // An existing converted file of the same source is reused without running ffmpeg.
            if (fileExist) {
                CoroutineScope(Dispatchers.Default).launch {
                    playConvertedVideo(this@VideoRemoteCastActivity, output)

                }
            } else {
                // The default re-encodes video to H.264 at 2M, limits it to 24 fps, scales it to a
                // height of 1080 (the width follows the aspect ratio, rounded to an even number),
                // copies the audio and moves the index to the front with faststart so the file can
                // start streaming early.
                var ffmpegCommand = arrayOf(
                    "-i", "\"".plus(mediaData?.path).plus("\""),
                    "-c:v libx264",
                    "-b:v 2M",
                    "-maxrate 2M",
                    "-c:a copy -vf fps=24,scale=-2:1080 -movflags +faststart"
                )

                // An H.264 source is only remuxed: every stream is copied unchanged, with
                // faststart added.
                if (codec == "h264") {
                    ffmpegCommand = arrayOf(
                        "-i", "\"".plus(mediaData?.path).plus("\""),
                        "-c copy -map 0 -movflags +faststart"
                    )
                }
                ffmpegCommand += output
                // The player shows LOADING until ConversionCallback, given this activity and the
                // output path, handles the result.
                CastMediaPlayer.getInstance().state = PlayState.LOADING
                FFmpegExecutor.executeAsync(
                    ffmpegCommand.joinToString(" "),
                    ConversionCallback(this, output),
                    ConversionLogCallback(),
                    ConversionStatisticsCallback()
                )
            }
        } catch (e: NullPointerException) {
            // Logged with no parameters; onStateChanged then posts the ERROR state to the UI.
            firebaseAnalytics.logEvent(
                "cast_video_fail",
                null
            )
            onStateChanged(PlayState.ERROR)
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish, so this screen slides down as it closes.
        overridePendingTransition(R.animator.slide_none, R.animator.slide_down)
    }

    override fun onImageLoaded() {

    }

    override fun onDestroy() {
        // Without this removal the singleton player would keep a reference to the destroyed
        // activity and keep calling it.
        CastMediaPlayer.getInstance().listeners.remove(this)
        super.onDestroy()
    }

    override fun onDurationChanged(value: Long?) {
        // Null values are ignored, and the field is updated before the UI task is posted.
        value?.let { durationRemote ->
            AppLogger.log("xxx onDurationChange value $value")
            duration = durationRemote
            runOnUiThread(DurationUpdateTask(this, durationRemote))
        }
    }

    override fun onPositionChanged(value: Long?) {
        value?.let { position ->
            AppLogger.log("xxx onCurrentPosition value $value")
            currentPosition = position
            // The position is stored even when duration is 0, but the UI is not updated until a
            // duration is known.
            if (duration == 0L) return
            runOnUiThread(PositionUpdateTask(this, position))
        }
    }

    override fun onStateChanged(status: PlayState) {
        AppLogger.log("xxx onMediaStatus $status")
        // Posted to the main thread because callers include background threads, such as the error
        // path in convertVideoForCast.
        runOnUiThread(
            MediaStatusUpdateTask(
                5,
                status,
                this
            )
        )
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        // Playing shows the pause icon, as in showPlayingState.
        if (isPlaying) {
            binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.ic_play)
        }
    }

    object IntentFactory {
        /**
         * The extra keys match the ones that initData and handleLogic read; a null media makes
         * initData read null, and the screen then only wires its buttons.
         */
        fun createIntent(context: Context, media: MediaData?, isFromMiniView: Boolean): Intent {
            AppLogger.log("xxx getIntent media $media")
            return Intent(context, VideoRemoteCastActivity::class.java).apply {
                putExtra("KEY_MEDIA_DATA", media)
                putExtra("IS_FROM_MINI_VIEW", isFromMiniView)
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
