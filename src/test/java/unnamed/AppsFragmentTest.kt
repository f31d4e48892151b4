package unnamed

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.connectsdk.standin.StandInTv
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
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
        RemoteManager.getInstance(app).connectedDevice = null
        tv.stop()
    }

    private fun tab(): Pair<AppCompatActivity, AppsFragment> {
        AppPreferences.editor!!.putBoolean("is_sub_purchased", true).commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val fragment = AppsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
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
        assertTrue("GET /query/icon/103" in tv.received())
        assertEquals(View.VISIBLE, binding.viewPremium.visibility)
        assertEquals(View.GONE, binding.layoutAds.visibility)

        binding.rvApps.getChildAt(1).performClick()
        waitFor { tv.activeApp() == "102" }
    }

    @Test
    fun notConnectedShowsThePlaceholderWhoseButtonOpensTheConnectScreen() {
        val (activity, fragment) = tab()
        val binding = fragment.getDataBinding()
        assertEquals(View.VISIBLE, binding.layoutNotConnected.visibility)
        assertEquals(View.GONE, binding.rvApps.visibility)
        assertEquals(View.GONE, binding.btnLeft.visibility)
        binding.btnAction.performClick()
        assertEquals(ActivityConnectDevices::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
