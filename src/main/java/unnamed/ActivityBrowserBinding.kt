/*
 * Finds the browser screen's back and cast buttons, address text, saved-sites container and
 * WebView once, when BaseActivity calls bind after setContentView.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.mirotor.remoterokutv.R

/** Views of activity_browser. */
class ActivityBrowserBinding(val root: View) {
    val btnBack: View = root.findViewById(R.id.btn_back)
    val tvUrl: TextView = root.findViewById(R.id.tv_url)
    val btnCast: View = root.findViewById(R.id.btn_cast)
    val homeContainer: View = root.findViewById(R.id.browser_home_container)
    val webView: WebView = root.findViewById(R.id.web_view)

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityBrowserBinding(root)
    }
}
