package unnamed

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.os.VibratorManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.standin.StandInTv
import com.google.android.gms.ads.AdView
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.MainActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RemoteControlFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is created and stopped in tearDown.
     */
    private val tv = StandInTv().start()
    /**
     * The default vibrator, whose shadow reports whether haptic feedback fired.
     */
    private val vibrator = app.getSystemService(VibratorManager::class.java).defaultVibrator
    /**
     * Set inside start so that lifecycle tests can pause, stop and destroy the activity
     * afterwards.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun tearDown() {
        RemoteManager.getInstance(app).connectedDevice = null
        tv.stop()
    }

    /**
     * premium becomes the is_sub_purchased flag, and session_counter is set to 5 before the
     * activity is built. When connecting, the device's friendly name is set to "Living room" so
     * the name label can be checked.
     */
    private fun start(premium: Boolean = false, connected: Boolean = true): Pair<MainActivity, RemoteFragmentBinding> {
        AppPreferences.editor!!.putInt("session_counter", 5).putBoolean("is_sub_purchased", premium).commit()
        if (connected) connectTo(app, tv).also { RemoteManager.getInstance(app).connectedDevice!!.serviceDescription.friendlyName = "Living room" }
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Pops every activity started during setup, so that started only sees what a test action
        // triggers.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as RemoteControlFragment
        return activity to fragment.binding
    }

    /**
     * Expects each name as a "POST /keypress/<name>" request; the check is by set, so order and
     * extra requests are ignored.
     */
    private fun keys(vararg names: String) = waitFor { tv.received().containsAll(names.map { "POST /keypress/$it" }) }

    /**
     * A down event at (100, 100) and an up event 50 ms later, moved by dx and dy; with both zero
     * the touch pad is expected to treat it as a tap.
     */
    private fun swipe(view: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f + dx, 100f + dy, 0))
    }

    /**
     * Class name of the next started activity, or null when none was started.
     */
    private fun started(activity: MainActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun keysReachTheTvWithHapticsAndTheTvNameShows() {
        val (_, b) = start()
        assertEquals("Living room", b.tvDeviceName.text.toString())
        // Ten buttons plus the UP direction are checked against eleven keypress names. The check
        // is by set, so it does not tie a particular button to a name.
        for (key in listOf(b.btnHome, b.btnBack, b.btnMenu, b.btnOk, b.btnPlay, b.btnCaptions, b.btnPower, b.btnMute, b.btnVolumeDown, b.btnVolumeUp)) key.performClick()
        b.directionPad.onDirectionChanged!!(TouchDirection.UP)
        keys("Home", "Back", "Info", "Select", "Play", "InstantReplay", "Power", "VolumeMute", "VolumeDown", "VolumeUp", "Up")
        assertTrue(shadowOf(vibrator).isVibrating)

        vibrator.cancel()
        // Vibration mode -1 is expected to turn haptics off, so the next click must leave the
        // vibrator idle.
        AppPreferences.editor!!.putInt("KEY_VIBRATION_MODE", -1).commit()
        b.btnOk.performClick()
        assertFalse(shadowOf(vibrator).isVibrating)
    }

    @Test
    fun openChannelAsksForTheOpenAppOnceInsteadOfRepeating() {
        tv.installApp("12", "Streaming")
        val (activity, b) = start()
        b.btnPlay.performClick()
        keys("Play")
        // Advancing two seconds lets the delayed active-app query fire. The second advance and the
        // sleep give any repeated query time to arrive, so the count of exactly 1 means something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { "GET /query/active-app" in tv.received() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        assertEquals(1, tv.received().count { it == "GET /query/active-app" })
        val model = (activity.supportFragmentManager.findFragmentById(R.id.frame_container) as RemoteControlFragment).viewModel
        // Once the TV reports app 12 as active, OPEN_CHANNEL must end with the view model's
        // currentApp at 12.
        model.launchApp("12") {}
        waitFor { tv.activeApp() == "12" }
        model.sendKey(KeyActionConstants.OPEN_CHANNEL, activity) {}
        waitFor { model.currentApp == "12" }
    }

    @Test
    fun aLostConnectionShowsAfterAStopAndAResultAfterTheScreenIsGoneIsDropped() {
        val (activity, b) = start()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as RemoteControlFragment
        // back from the background, the connectivity broadcast still refreshes the status
        controller.pause().stop().start().resume()
        // Clears both the device and the active network before the connectivity broadcast; the
        // label must then fall back to the tap-to-connect text.
        RemoteManager.getInstance(app).connectedDevice = null
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.txt_tap_to_connect), b.tvDeviceName.text.toString())

        // the delayed OPEN_CHANNEL of a result finds the screen gone
        connectTo(app, tv)
        // Posts a result and then destroys the screen. Advancing one second lets the delayed work
        // run after the fragment is gone, and the test passes if nothing throws.
        fragment.viewModel.resultLiveData.value = true
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun notConnectedKeyOpensTheConnectScreen() {
        val (activity, b) = start(connected = false)
        assertEquals(app.getString(R.string.txt_tap_to_connect), b.tvDeviceName.text.toString())
        // Without a connection a key press must open the connect screen instead of sending
        // anything.
        b.btnHome.performClick()
        assertEquals(ActivityConnectDevices::class.java.name, started(activity))
    }

    @Test
    fun touchPadAndKeyboardSendForPremiumAndOpenThePaywallOtherwise() {
        val (free, fb) = start()
        // For a free user, the upward swipe and the keyboard button must both open the ads screen.
        swipe(fb.touchPad, 0f, -200f)
        assertEquals(AdsActivity::class.java.name, started(free))
        fb.btnKeyboard.performClick()
        assertEquals(AdsActivity::class.java.name, started(free))

        // A second start builds a new activity as premium. Its swipes up, right and with no
        // movement are expected as Up, Right and Select.
        val (_, b) = start(premium = true)
        swipe(b.touchPad, 0f, -200f)
        swipe(b.touchPad, 200f, 0f)
        swipe(b.touchPad, 0f, 0f)
        keys("Up", "Right", "Select")
        b.btnKeyboard.performClick()
        val field = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_name)
        // Typing "ab" and then editing it to "a" is expected to send both letters and then one
        // Backspace for the removed character.
        field.setText("ab")
        field.setText("a")
        keys("Lit_a", "Lit_b", "Backspace")
    }

    @Test
    fun textScreenSendsTheTypedText() {
        connectTo(app, tv)
        // ActivityInputText is built directly, with RemoteManager already connected by connectTo.
        val screen = Robolectric.buildActivity(ActivityInputText::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_name).setText("hi")
        screen.findViewById<View>(R.id.btn_ok).performClick()
        keys("Lit_h", "Lit_i")
    }

    @Test
    fun quickLaunchDialogOpensTheChosenAppOnTheTv() {
        tv.installApp("12", "Streaming")
        val (_, b) = start()
        b.btnQuickApps.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_quick_apps)
        // The dialog's list is measured and laid out by hand so that it creates child views,
        // giving child 0 to click.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        waitFor { tv.activeApp() == "12" }
    }

    @Test
    fun mirroringButtonOpensTheScreenWhichOpensCastSettings() {
        val (activity, b) = start()
        b.btnScreenMirror.performClick()
        assertEquals(ActivityScreenMirroring::class.java.name, started(activity))
        // The mirroring screen is built separately, since started only reports the intent and does
        // not launch the activity.
        val screen = Robolectric.buildActivity(ActivityScreenMirroring::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_start_mirroring).performClick()
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun bannerForFreeUsersOnly() {
        val (_, free) = start()
        // Free users get an AdView in the banner container and a visible remove-ads button.
        assertEquals(View.VISIBLE, free.layoutAds.visibility)
        assertTrue(free.layoutAds.getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, free.btnRemoveAds.visibility)
        // With premium the banner is gone and the premium badge shows. Remove-ads is INVISIBLE, so
        // it keeps its layout space.
        val (_, premium) = start(premium = true)
        assertEquals(View.GONE, premium.layoutAds.visibility)
        assertEquals(View.VISIBLE, premium.imgPremium.visibility)
        assertEquals(View.INVISIBLE, premium.btnRemoveAds.visibility)
    }
}
