/*
 * Robolectric tests for BrowserActivity's saved-site list and for casting a video that a page
 * loads. Each test instance starts a StandInTv and a JDK HttpServer that serves a fixed clip from
 * an ephemeral loopback port. tearDown stops the cast player, disconnects the shared RemoteManager
 * and then stops both servers. The first test adds, reopens, edits, rejects a bad address and
 * deletes a site, and uses new activity instances to check that the list is stored. The second
 * test opens a site and reports a clip to the page's WebViewClient. It then passes through the
 * connect screen and checks that the TV can fetch the same bytes.
 */
package com.mirotor.remoterokutv.screen.browser

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.standin.StandInTv
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import unnamed.CastMediaPlayer
import unnamed.MediaData
import unnamed.MediaFileServer
import unnamed.MediaType
import unnamed.RemoteManager
import unnamed.connectTo
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private val tv = StandInTv().start()
    /**
     * it.toByte() wraps past 127, so the 4096 bytes run 0..127, -128..-1 sixteen times over; a
     * copy that is shifted or cut short would fail the array comparison.
     */
    private val video = ByteArray(4096) { it.toByte() }
    /**
     * Port 0 lets the system pick a free port, which the cast test reads back from
     * web.address.port.
     */
    private val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/clip.mp4") { it.sendResponseHeaders(200, video.size.toLong()); it.responseBody.use { out -> out.write(video) } }
        start()
    }

    @After
    fun tearDown() {
        CastMediaPlayer.getInstance().stopCast() // ends its polling of the TV
        RemoteManager.getInstance(app).disconnectDevice()
        tv.stop()
        web.stop(0)
    }

    private fun screen() = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
    /**
     * Idling first lets pending adapter updates lay out their rows before any child is read.
     */
    private fun BrowserActivity.sites() = findViewById<RecyclerView>(R.id.rv_sites).also { looper.idle() }
    /**
     * The last row is the add entry (add() clicks it), so it is left out: with one saved site
     * childCount is 2 and only child 0 is read.
     */
    private fun BrowserActivity.siteNames() =
        sites().let { list -> (0 until list.childCount - 1).map { list.getChildAt(it).findViewById<TextView>(R.id.site_name).text.toString() } }

    // fills the open dialog and taps Save
    private fun save(name: String?, url: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // A null name leaves the field as it is, which lets a retry after a rejected address keep
        // the name typed before.
        name?.let { dialog.findViewById<EditText>(R.id.et_name).setText(it) }
        dialog.findViewById<EditText>(R.id.et_website).setText(url)
        dialog.findViewById<View>(R.id.btn_save).performClick()
        looper.idle()
    }

    private fun BrowserActivity.add(name: String, url: String) {
        sites().let { it.getChildAt(it.childCount - 1).performClick() }
        save(name, url)
    }

    @Test
    fun savedSitesAreAddedEditedValidatedDeletedAndKeptAcrossStarts() {
        var activity = screen()
        activity.add("News", "http://127.0.0.1/news")
        // A new instance must not read the stored list until the dialog has closed, that is, until
        // the save has been accepted.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }

        activity = screen()
        assertEquals(listOf("News"), activity.siteNames())
        activity.sites().getChildAt(0).performLongClick()
        activity.sites().getChildAt(0).findViewById<View>(R.id.btn_edit).performClick()
        // An address that is not a URL keeps the dialog open and shows tv_invalid_url instead of
        // saving.
        save("Sport", "not an address")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_invalid_url).visibility)
        // Passing null keeps "Sport" from the rejected attempt, so only the address is corrected.
        save(null, "https://127.0.0.1/sport")
        waitFor { activity.siteNames() == listOf("Sport") }
        assertFalse(dialog.isShowing)

        activity.sites().getChildAt(0).findViewById<View>(R.id.btn_delete).performClick()
        // A fresh instance shows the empty list, so the delete was stored and not just removed
        // from this adapter.
        assertEquals(emptyList<String>(), screen().siteNames())
    }

    @Test
    fun aChosenSiteOpensAndItsVideoIsCastToTheTv() {
        val site = "http://127.0.0.1:${web.address.port}"
        // restored, as after a rotation, with its sites fragment
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup().recreate().get()
        activity.add("Clips", "$site/clips")
        waitFor { activity.siteNames() == listOf("Clips") }
        activity.sites().getChildAt(0).performClick()
        val page = shadowOf(activity.binding.webView)
        assertEquals("$site/clips", page.lastLoadedUrl)
        // The cast button stays hidden until the page has loaded a media resource.
        assertFalse(activity.binding.btnCast.isShown)

        // Calling onLoadResource directly stands for the page requesting the clip, which is what
        // reveals the cast button.
        page.webViewClient.onLoadResource(activity.binding.webView, "$site/clip.mp4")
        activity.binding.btnCast.performClick()
        // With no TV connected, cast sends the user to ActivityConnectDevices instead.
        assertEquals(ActivityConnectDevices::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        connectTo(app, tv)
        looper.idleFor(Duration.ofMillis(600)) // past the safe-click interval
        activity.binding.btnCast.performClick()
        // The cast screen is started asynchronously, so the test waits for it to be queued before
        // taking it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val cast = shadowOf(activity).nextStartedActivity
        assertEquals(MediaType.WEB, (cast.getSerializableExtra("KEY_MEDIA_DATA") as MediaData).type)
        // The loopback host is set before VideoRemoteCastActivity starts, so the media URL handed
        // to the TV is one the test can read back.
        System.setProperty(MediaFileServer.HOST_PROPERTY, "127.0.0.1")
        Robolectric.buildActivity(VideoRemoteCastActivity::class.java, cast).setup()
        waitFor { tv.mediaUrl() != null }
        // The URL the TV received must return exactly the 4096 bytes the web server serves.
        assertArrayEquals(video, URL(tv.mediaUrl()).readBytes())
    }
}
