/*
 * Collects the apps tab's views once, when BaseFragment's onCreateView inflates the layout and
 * calls bind by reflection.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mirotor.remoterokutv.R

/** Views of apps_fragment. */
class AppsFragmentBinding(val root: View) {
    val btnAction: View = root.findViewById(R.id.btn_action)
    val btnRight: View = root.findViewById(R.id.btn_right)
    val btnRight1: View = root.findViewById(R.id.btn_right1)
    val btnLeft: View = root.findViewById(R.id.btn_left)
    val rvApps: RecyclerView = root.findViewById(R.id.rv_apps)
    val ivRight: ImageView = root.findViewById(R.id.iv_right)
    val viewPremium: View = root.findViewById(R.id.view_premium)
    val viewFree: View = root.findViewById(R.id.view_free)
    val layoutNotConnected: View = root.findViewById(R.id.layout_not_connected)
    val layoutAds: ViewGroup = root.findViewById(R.id.layout_ads)

    companion object {
        // Kept static through @JvmStatic, because bindingOf invokes bind(View) with no instance.
        @JvmStatic
        fun bind(root: View) = AppsFragmentBinding(root)
    }
}
