/*
 * Robolectric tests for assorted helpers: a view cache, window identity, the SQLite open-helper
 * factory, Lottie asset lookup, network-type tracking, the AAC encoder setup, and
 * RemoteCameraListener used both for camera errors and for dropped-event counts. Each test builds
 * its subject directly and checks results through Robolectric shadows or real framework objects.
 * Telephony state is fed through the shadow TelephonyManager, and views come from real activities.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import android.view.View
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.airbnb.lottie.utils.LogcatLogger
import com.airbnb.lottie.utils.Logger
import com.connectsdk.service.capability.RemoteCameraControl
import com.connectsdk.service.webos.lgcast.remotecamera.api.RemoteCameraApi
import java.io.File
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephonyManager

@RunWith(RobolectricTestRunner::class)
class ViewMediaPiecesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun viewCacheKeepsItsIdsAndTables() {
        // nodes is left empty, so its lookup for key 1 must give null.
        val cache = ViewCache(3, 7)
        cache.layers.put(1, "region")
        cache.handles.put(1, "object")
        assertEquals(listOf(3, 7, "region", "object", null), listOf(cache.minId, cache.maxId, cache.layers[1], cache.handles[1], cache.nodes[1]))
    }

    @Test
    fun windowIdsAreEqualForViewsOfOneWindow() {
        val one = Robolectric.buildActivity(Activity::class.java).setup().get()
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two views of one activity window must give equal ids with equal hashes. Another window's
        // decor view, or the raw view itself, must not equal the id.
        val id = ViewWindowId(one.window.decorView)
        val sameWindow = ViewWindowId(one.findViewById(android.R.id.content))
        assertEquals(id, sameWindow)
        assertEquals(id.hashCode(), sameWindow.hashCode())
        assertNotEquals(id, ViewWindowId(other.window.decorView))
        assertNotEquals(id, one.window.decorView)
    }

    @Test
    fun openHelperIsBuiltWithItsDatabaseInTheNoBackupDirectory() {
        var created = false
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) { created = true }
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // Opening writableDatabase creates the file and runs onCreate for version 1, which sets
        // created.
        val helper = DatabaseOpenHelperFactory(app).create(SupportSQLiteOpenHelper.Configuration(app, "work.db", callback, false))
        helper.writableDatabase.close()
        assertTrue(created)
        assertTrue(File(app.noBackupFilesDir, "work.db").exists())
        // An empty database name must be rejected when the helper is created.
        assertThrows(IllegalArgumentException::class.java) { DatabaseOpenHelperFactory(app).create(SupportSQLiteOpenHelper.Configuration(app, "", callback, false)) }
    }

    @Test
    fun assetsComeFromTheHostViewAndStayUnsetOutsideAView() {
        val warnings = mutableListOf<String>()
        // A logger that records warnings replaces the global one. It is put back once both lookups
        // are done.
        Logger.setInstance(object : LogcatLogger() { override fun warning(message: String) { warnings += message } })
        val assets = LottieAssets(View(app)).assets
        assertNotNull(BitmapFactory.decodeStream(assets.open("images/android-logo-mask.png")))
        // A LayerDrawable is a Drawable.Callback but not a View, so the assets must stay null and
        // a warning mentioning "inside of a view" is expected.
        val notAView: Drawable.Callback = LayerDrawable(emptyArray())
        assertNull(LottieAssets(notAView).assets)
        Logger.setInstance(LogcatLogger())
        assertTrue(warnings.any { it.contains("inside of a view") })
    }

    @Test
    fun displayInfoDeliversFiveGNsaOrFourG() {
        val tracker = NetworkTypeTracker()
        val telephony = app.getSystemService(TelephonyManager::class.java)
        // The direct executor runs the callback on the calling thread, so the tracker is updated
        // as soon as display info is set.
        telephony.registerTelephonyCallback(Executor { it.run() }, NetworkTypeListener(tracker))
        fun display(override: Int) = shadowOf(telephony).setTelephonyDisplayInfo(
            ShadowTelephonyManager.createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE, override))
        // The base type stays LTE while the override changes; the tracker is expected to show 10
        // for NR advanced and 5 for LTE advanced pro.
        display(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED)
        assertEquals(10, tracker.networkType)
        display(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO)
        assertEquals(5, tracker.networkType)
    }

    @Test
    fun encoderIsConfiguredAsAacFromItsFieldsAndStarted() {
        // The fields are set before open, which is expected to configure the codec from them and
        // start it. A non-negative input buffer index shows the codec is running.
        val encoder = AacEncoder().apply { bitrate = 64000; sampleRate = 44100; channelCount = 1 }
        encoder.open()
        val format = encoder.codec.inputFormat
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, format.getString(MediaFormat.KEY_MIME))
        assertEquals(listOf(64000, 44100, 1, MediaCodecInfo.CodecProfileLevel.AACObjectLC),
            listOf(MediaFormat.KEY_BIT_RATE, MediaFormat.KEY_SAMPLE_RATE, MediaFormat.KEY_CHANNEL_COUNT, MediaFormat.KEY_AAC_PROFILE).map(format::getInteger))
        assertTrue(encoder.codec.dequeueInputBuffer(0) >= 0)
        encoder.codec.release()
    }

    @Test
    fun cameraErrorReachesItsListener() {
        val errors = mutableListOf<String?>()
        // The error extra on the intent must reach the error listener unchanged.
        RemoteCameraListener(RemoteCameraApi(), RemoteCameraControl.RemoteCameraErrorListener { errors += it })
            .onReceive(Intent().putExtra(RemoteCameraApi.EXTRA_ERROR, "camera busy"))
        assertEquals(listOf("camera busy"), errors)
    }

    @Test
    fun droppedEventsAreCountedPerLogSource() {
        val uploader = EventUploader()
        // Two runs share one uploader, so counts add up per source: ads gives 2 + 1 = 3 and log
        // gives 3.
        RemoteCameraListener(uploader, mapOf("ads" to 2, "log" to 3)).execute()
        RemoteCameraListener(uploader, mapOf("ads" to 1)).execute()
        assertEquals(mapOf("ads:INVALID_PAYLOD" to 3, "log:INVALID_PAYLOD" to 3), uploader.eventStore.dropped)
    }
}
