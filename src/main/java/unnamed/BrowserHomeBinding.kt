/*
 * Looks up the browser home's container and site list once by id from the given root; bind does
 * the same as the constructor, for Java callers.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirotor.remoterokutv.R

/** Views of fragment_browser_home. */
class BrowserHomeBinding(val root: View) {
    val layoutContainer: View = root.findViewById(R.id.layout_container)
    val rvSites: RecyclerView = root.findViewById(R.id.rv_sites)

    companion object {
        @JvmStatic
        fun bind(root: View) = BrowserHomeBinding(root)
    }
}
