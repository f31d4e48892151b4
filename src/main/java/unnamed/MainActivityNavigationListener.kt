package unnamed

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.commit
import com.google.android.material.navigation.NavigationBarView
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.home.MainActivity
import com.mirotor.remoterokutv.screen.home.settings.SettingsActivity

/**
 * Bottom navigation of the home screen: its first item, the app's name, stays disabled; remote, cast and
 * apps replace the fragment in frame_container; settings opens its own screen and leaves the selected tab
 * as it is. The browser opens from the cast tab.
 */
class MainActivityNavigationListener(private val activity: MainActivity) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragment = when (item.itemId) {
            R.id.action_remote -> RemoteControlFragment(0)
            R.id.action_cast -> MediaCastFragment()
            R.id.action_apps -> AppsFragment()
            R.id.action_settings -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
                return false
            }
            else -> return false
        }
        activity.supportFragmentManager.commit { replace(R.id.frame_container, fragment, null) }
        return true
    }
}
