/*
 * Robolectric tests for casting a photo and for MediaFileServer. photo() writes bytes under
 * Pictures in the emulated external storage and creates the folder first, so the picker and the
 * server both find a real file. The first test goes from the home screen's cast tab through the
 * MediaCastActivity picker to ImageRemoteCastActivity. It checks that the TV received the show
 * request and can download the exact file bytes, and that stopping sends the TV home. The second
 * test asks MediaFileServer directly for a byte range and for a path that does not exist.
 */
package com.mirotor.remoterokutv.screen.home.media_cast

import android.Manifest
import android.os.Environment
import android.os.Looper
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.MainActivity
import com.mirotor.remoterokutv.screen.home.media_cast.remote.ImageRemoteCastActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MediaCastFragment
import unnamed.MediaFileServer
import unnamed.MediaType
import unnamed.waitFor
import java.io.File
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CastPhotoTest {
    private fun photo(name: String, bytes: ByteArray) =
        File(Environment.getExternalStorageDirectory(), "Pictures/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    // The cast tab opens the photo picker, which lists the photo, the image remote serves it and the TV shows it; stop sends the TV home.
    @Test
    fun chosenPhotoIsServedAndShownOnTheTv() {
        val tv = castToStandInTv()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val photo = photo("beach day.png", byteArrayOf(1, 2, 3, 4))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.dataBing.bottomNavigation.selectedItemId = R.id.action_cast
        shadowOf(Looper.getMainLooper()).idle()
        // Earlier launches are cleared so the next started activity is the one the cast-photo
        // button opens.
        shadowOf(home).clearNextStartedActivities()
        home.supportFragmentManager.fragments.filterIsInstance<MediaCastFragment>().single().binding.btnCastPhoto.performClick()
        val pick = shadowOf(home).nextStartedActivity
        assertEquals(MediaType.IMAGE, pick.getSerializableExtra(MediaCastActivity.KEY_MEDIA_TYPE))
        val picker = Robolectric.buildActivity(MediaCastActivity::class.java, pick).setup().get()
        // The picker loads media asynchronously, so the test waits until the first row exists
        // before clicking it.
        waitFor { picker.binding.rvMedia.findViewHolderForAdapterPosition(0) != null }
        picker.binding.rvMedia.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val remote = Robolectric.buildActivity(ImageRemoteCastActivity::class.java,
            shadowOf(picker).nextStartedActivity).setup().get()
        waitFor { remote.binding.tvStatus.text.toString() == remote.getString(R.string.cast_shown) }
        assertTrue(tv.received().last { it.startsWith("POST /input/15985") }.contains("t=p"))
        // The URL handed to the TV must return the same four bytes that were written to the photo.
        assertArrayEquals(photo.readBytes(), URL(tv.mediaUrl()).readBytes())

        remote.binding.btnStopCast.performClick()
        waitFor { "POST /keypress/Home" in tv.received() }
        assertTrue(remote.isFinishing)
        tv.stop()
    }

    @Test
    fun fileServerAnswersRangesAndUnknownPaths() {
        photo("a.png", "0123456789".toByteArray())
        val base = MediaFileServer.start("127.0.0.1")
        val range = URL("$base/Pictures/a.png").openConnection() as HttpURLConnection
        // The range 2-5 is inclusive, so the server answers 206 with four bytes, "2345", out of
        // the ten-byte file and reports the total in Content-Range.
        range.setRequestProperty("Range", "bytes=2-5")
        assertEquals(206, range.responseCode)
        assertEquals("bytes 2-5/10", range.getHeaderField("Content-Range"))
        assertEquals("2345", range.inputStream.reader().readText())
        // HttpURLConnection throws FileNotFoundException on a 404 or 410 reply, so reaching the
        // catch shows that the unknown path was refused.
        try {
            URL("$base/Pictures/none.png").readBytes()
            throw AssertionError("served a missing file")
        } catch (expected: FileNotFoundException) {
        }
    }
}
