/*
 * Built from the main layout's root, with the bottom navigation view found by id and passed to the
 * constructor.
 */
package unnamed

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirotor.remoterokutv.R

/** Binding of activity_main. */
class ActivityMainBinding(root: View, val bottomNavigation: BottomNavigationView) : BindingBase(0, root, null) {
    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityMainBinding(root, root.findViewById(R.id.bottom_navigation))
    }
}
