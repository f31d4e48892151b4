package com.mirotor.remoterokutv.screen.home.media_cast

import android.os.Environment
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.listeners.ResponseListener
import java.util.concurrent.atomic.AtomicInteger
import unnamed.CastMediaPlayer
import unnamed.ConvertPaths
import unnamed.PlayState
import unnamed.MediaData
import unnamed.MediaType
import unnamed.waitFor
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CastVideoTest {
    /**
     * Writes a clip of the given length and size under external storage from ffmpeg's generated
     * test pattern, so ffmpeg must be on the PATH. Parent folders are made first, ffmpeg's errors
     * go to the test output, and a non-zero exit fails the test before any cast starts.
     */
    private fun video(name: String, dir: String = "Movies", seconds: Int = 1, size: String = "64x48") = File(Environment.getExternalStorageDirectory(), "$dir/$name.mp4").also {
        it.parentFile!!.mkdirs()
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=$size:rate=10",
            "-c:v", "mpeg4", it.path).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
    }

    /**
     * setup() creates, starts and resumes the activity before the test reads its binding.
     */
    private fun open(media: MediaData) = Robolectric.buildActivity(VideoRemoteCastActivity::class.java,
        VideoRemoteCastActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), media, false)).setup().get()

    // The video is probed, converted, served and played; the remote's keys reach the TV; the other videos are listed.
    @Test
    fun chosenVideoIsConvertedServedAndPlayedFromTheRemote() {
        // castToStandInTv clears the player singleton first, so a device from an earlier test is
        // not reused.
        val tv = castToStandInTv()
        // A second clip in the same folder makes the remote's list hold two entries.
        video("other")
        val source = video("my clip")
        val remote = open(MediaData("my clip", source.path, MediaType.VIDEO))
        val b = remote.binding
        // duration (the stand-in's 60 s) and position from the player's polling
        waitFor { b.layoutPlaying.visibility == View.VISIBLE && b.tvCurrentTime.text.endsWith("/1:00") && b.seekBar.progress > 0 }
        // The converted name ends with the folder and the title, with the title's space turned to
        // an underscore: "Movies" and "my clip" give a name ending "Movies_my_clip_converted.mp4".
        val converted = convertedFile("Movies_my_clip")
        // What the TV downloads from the served URL must equal the converted file byte for byte.
        assertArrayEquals(converted.readBytes(), URL(tv.mediaUrl()).readBytes())
        waitFor { remote.mediaAdapter!!.itemCount == 2 }
        // Exactly one list entry is marked current, and it points at the source path, not at the
        // converted file.
        assertEquals(source.path, remote.mediaAdapter!!.currentList.single { it.isCurrent }.path)

        // Every button is clicked once in this order; the play/pause click pauses, as the next
        // assertion shows.
        for (button in listOf(b.btnPlayPause, b.btnVolumeUp, b.btnVolumeDown, b.btnVolumeMute, b.btnNextVideo,
                b.btnPreviousVideo, b.btnForward, b.btnPrevious)) button.performClick()
        // paused: the play icon shows
        assertEquals(R.drawable.ic_play, shadowOf(b.btnPlayPause.drawable).createdFromResId)
        // The seek is awaited before the log is read, so the requests from the clicks have arrived
        // by then.
        waitFor { tv.received().any { it.startsWith("POST /input?seek=") } }
        val keys = tv.received().filter { it.startsWith("POST /keypress/") || it.startsWith("POST /input?") }
        // Only these six key names are expected, in this order.
        assertEquals(listOf("Play", "VolumeUp", "VolumeDown", "VolumeMute", "Fwd", "Rev"),
            keys.filter { it.startsWith("POST /keypress/") }.map { it.substringAfterLast('/') })
        // +10 s is sent once; -10 s is not, as the position is under 10 s
        assertEquals(1, keys.count { it.startsWith("POST /input?seek=") })

        // Stopping the cast sends the Home key and finishes the screen.
        b.btnStopCast.performClick()
        waitFor { "POST /keypress/Home" in tv.received() }
        assertTrue(remote.isFinishing)

        // An existing converted file is played again as it is.
        val modified = converted.lastModified()
        // Opening the same source again must not rewrite the converted file, so its modification
        // time must stay as read above.
        open(MediaData("my clip", source.path, MediaType.VIDEO))
        waitFor { tv.mediaUrl() != null }
        assertEquals(modified, converted.lastModified())

        // A same-named video in another folder is converted and played on its own (at 1080 high, 70x48 is 1575 wide: odd).
        val other = video("my clip", "DCIM/Camera", seconds = 2, size = "70x48")
        // The other folder gives a separate file whose name ends "Camera_my_clip", while the first
        // file's time stays unchanged.
        open(MediaData("my clip", other.path, MediaType.VIDEO))
        waitFor { convertedFile("Camera_my_clip").exists() && URL(tv.mediaUrl()).readBytes().contentEquals(convertedFile("Camera_my_clip").readBytes()) }
        assertEquals(modified, converted.lastModified())
        tv.stop()
    }

    /**
     * Returns a file named "none" when no file matches, or when more than one does, so a missing
     * or duplicated conversion makes exists() false.
     */
    private fun convertedFile(end: String) =
        File(ConvertPaths.convertDir).listFiles().orEmpty().singleOrNull { it.name.endsWith("${end}_converted.mp4") } ?: File("none")

    @Test
    fun videoThatCannotBeProbedIsReportedAndNotCast() {
        val tv = castToStandInTv()
        // A text file with an mp4 name, which cannot be probed as video.
        val bad = File(Environment.getExternalStorageDirectory(), "Movies/bad.mp4").apply { parentFile!!.mkdirs(); writeText("no video") }
        val remote = open(MediaData("bad", bad.path, MediaType.VIDEO))
        waitFor { FirebaseAnalytics.getLoggedEvents().any { it.first == "cast_video_fail" } }
        waitFor { ShadowToast.getTextOfLatestToast() == remote.getString(R.string.cast_failed) }
        // After the failure the loading view is hidden, nothing is converted, and the TV has
        // received no request at all.
        assertEquals(View.GONE, remote.binding.layoutLoading.visibility)
        assertFalse(convertedFile("Movies_bad").exists())
        assertTrue(tv.received().isEmpty())
        tv.stop()
    }

    // A resume polls at once, while the TV still shows the position it paused at: that is no stall.
    @Test
    fun playbackResumedAfterAPauseIsNotTakenForStopped() {
        // The player is playing at 12000 ms, and the fake control reports that same 12000 on every
        // poll while counting the polls.
        val player = CastMediaPlayer().apply { state = PlayState.PLAYING; lastPosition = 12000 }
        val polls = AtomicInteger()
        player.mediaControl = object : MediaControl {
            override fun getMediaControl() = this
            override fun play(listener: ResponseListener<Any>?) {}
            override fun pause(listener: ResponseListener<Any>?) {}
            override fun seek(position: Long, listener: ResponseListener<Any>?) {}
            override fun getDuration(listener: MediaControl.DurationListener?) {}
            override fun getPosition(listener: MediaControl.PositionListener) = listener.onSuccess(12000L).also { polls.incrementAndGet() }
        }
        // Resuming polls at once, and one poll that reports the unchanged 12000 must leave the
        // state PLAYING.
        player.setPaused(false)
        waitFor { polls.get() == 1 }
        // The timer is cancelled so that polling stops before the assertion and does not outlive
        // the test.
        player.positionTimer.cancel()
        assertEquals(PlayState.PLAYING, player.state)
    }
}
