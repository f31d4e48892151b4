package com.mirotor.remoterokutv.screen.browser

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.standin.StandInTv
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.media_cast.remote.VideoRemoteCastActivity
import org.junit.After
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
import unnamed.MediaData
import unnamed.MediaType
import unnamed.RemoteManager
import unnamed.connectTo
import unnamed.waitFor

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() {
        RemoteManager.getInstance(app).connectedDevice = null
    }

    private fun screen() = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
    private fun BrowserActivity.sites() = findViewById<RecyclerView>(R.id.rv_sites).also { looper.idle() }
    private fun BrowserActivity.siteNames() =
        sites().let { list -> (0 until list.childCount - 1).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.site_name).text.toString() } }

    // fills the open dialog and taps Save
    private fun save(name: String?, url: String) {
        val dialog = ShadowDialog.getLatestDialog()
        name?.let { dialog.findViewById<EditText>(R.id.et_name).setText(it) }
        dialog.findViewById<EditText>(R.id.et_website).setText(url)
        dialog.findViewById<View>(R.id.btn_save).performClick()
        looper.idle()
    }

    @Test
    fun savedSitesAreAddedEditedValidatedDeletedAndKeptAcrossStarts() {
        var activity = screen()
        activity.sites().let { it.getChildAt(it.childCount - 1).performClick() }
        save("News", "http://127.0.0.1/news")
        waitFor { !ShadowDialog.getLatestDialog().isShowing }

        activity = screen()
        assertEquals(listOf("News"), activity.siteNames())
        activity.sites().getChildAt(0).performLongClick()
        activity.sites().getChildAt(0).findViewById<View>(R.id.btn_edit).performClick()
        save("Sport", "not an address")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_invalid_url).visibility)
        save(null, "https://127.0.0.1/sport")
        waitFor { activity.siteNames() == listOf("Sport") }
        assertFalse(dialog.isShowing)

        activity.sites().getChildAt(0).findViewById<View>(R.id.btn_delete).performClick()
        assertEquals(emptyList<String>(), screen().siteNames())
    }

    @Test
    fun aChosenSiteOpensAndItsVideoIsCastToTheTv() {
        val activity = screen()
        activity.sites().let { it.getChildAt(it.childCount - 1).performClick() }
        save("Clips", "http://127.0.0.1/clips")
        waitFor { activity.siteNames() == listOf("Clips") }
        activity.sites().getChildAt(0).performClick()
        val web = shadowOf(activity.binding.webView)
        assertEquals("http://127.0.0.1/clips", web.lastLoadedUrl)
        assertFalse(activity.binding.btnCast.isShown)

        web.webViewClient.onLoadResource(activity.binding.webView, "http://127.0.0.1/clip.mp4")
        activity.binding.btnCast.performClick()
        assertEquals(ActivityConnectDevices::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val tv = StandInTv().start()
        try {
            connectTo(app, tv)
            looper.idleFor(java.time.Duration.ofMillis(600)) // past the safe-click interval
            activity.binding.btnCast.performClick()
            val cast = shadowOf(activity).nextStartedActivity
            assertEquals(VideoRemoteCastActivity::class.java.name, cast.component?.className)
            val media = cast.getSerializableExtra("KEY_MEDIA_DATA") as MediaData
            assertEquals("http://127.0.0.1/clip.mp4" to MediaType.WEB, media.path to media.type)
        } finally {
            tv.stop()
        }
    }
}
