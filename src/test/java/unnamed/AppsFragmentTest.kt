package unnamed

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.connectsdk.standin.StandInTv
import com.google.android.gms.ads.AdView
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tv = StandInTv().start()

    @After
    fun tearDown() {
        // Disconnecting first keeps a connection from carrying into the next test.
        RemoteManager.getInstance(app).disconnectDevice()
        tv.stop()
    }

    // the home screen with the apps tab chosen in its bottom navigation
    private fun tab(premium: Boolean = true): Pair<MainActivity, AppsFragment> {
        AppPreferences.editor!!.putBoolean("is_sub_purchased", premium).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the item switches fragments, and idling the main looper lets that finish
        // before the fragment is looked up.
        activity.dataBing.bottomNavigation.selectedItemId = R.id.action_apps
        shadowOf(Looper.getMainLooper()).idle()
        // Intents started while opening are dropped, so later reads see only the ones the test
        // causes.
        shadowOf(activity).clearNextStartedActivities()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<AppsFragment>().single()
    }

    @Test
    fun listsTheTvAppsWithTheirIconsAndATapLaunchesOne() {
        connectTo(app, tv)
        val (_, fragment) = tab()
        val binding = fragment.getDataBinding()
        waitFor { binding.rvApps.childCount == 3 }
        val names = (0 until 3).map { binding.rvApps.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() }
        assertEquals(listOf("Movies", "News", "Music"), names)
        assertTrue(binding.rvApps.getChildAt(0).findViewById<ImageView>(R.id.app_icon).drawable is BitmapDrawable)
        // Each app's icon is fetched from the TV's icon query by its id.
        assertTrue("GET /query/icon/103" in tv.received())
        assertEquals(View.VISIBLE, binding.viewPremium.visibility)
        assertEquals(View.GONE, binding.layoutAds.visibility)

        // Tapping the second entry must launch the app with id 102 on the TV.
        binding.rvApps.getChildAt(1).performClick()
        waitFor { tv.activeApp() == "102" }
    }

    @Test
    fun notConnectedShowsThePlaceholderWhoseButtonOpensTheConnectScreen() {
        val (activity, fragment) = tab()
        val binding = fragment.getDataBinding()
        // Without a connection, the placeholder replaces the list and the left button is hidden.
        assertEquals(View.VISIBLE, binding.layoutNotConnected.visibility)
        assertEquals(View.GONE, binding.rvApps.visibility)
        assertEquals(View.GONE, binding.btnLeft.visibility)
        binding.btnAction.performClick()
        assertEquals(ActivityConnectDevices::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun freeUsersSeeTheBannerAndTheBadgeOpensThePaywall() {
        val (activity, fragment) = tab(premium = false)
        val binding = fragment.getDataBinding()
        assertEquals(View.VISIBLE, binding.viewFree.visibility)
        assertTrue(binding.layoutAds.getChildAt(0) is AdView)
        // The badge's button opens the paywall.
        binding.btnRight1.performClick()
        assertEquals(AdsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
