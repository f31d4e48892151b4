/*
 * Looks up the connect screen's views once, when the binding is built. These are the device list
 * with its pull-to-refresh, the searching and no-Wi-Fi states with their buttons, one button per
 * TV brand, and the ad container. The header's views are grouped in their own nested class.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mirotor.remoterokutv.R

/** Views of activity_connect. */
class ActivityConnectDevicesBinding(val root: View) {
    /**
     * Header searches only inside the header view, so its ids such as btn_back resolve there even
     * if the same id appears elsewhere in the layout.
     */
    val header = Header(root.findViewById(R.id.header))
    val deviceList: RecyclerView = root.findViewById(R.id.device_list)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    val searchingLayout: View = root.findViewById(R.id.searching_layout)
    val noWifiLayout: View = root.findViewById(R.id.no_wifi_layout)
    val wifiName: TextView = root.findViewById(R.id.wifi_name)
    val btnRetry: View = root.findViewById(R.id.btn_retry)
    val btnCancel: View = root.findViewById(R.id.btn_cancel)
    val btnSettings: View = root.findViewById(R.id.btn_settings)
    val btnAdsSamsung: View = root.findViewById(R.id.btn_ads_samsung)
    val btnAdsLg: View = root.findViewById(R.id.btn_ads_lg)
    val btnAdsChromecast: View = root.findViewById(R.id.btn_ads_chromecast)
    val btnAdsAndroid: View = root.findViewById(R.id.btn_ads_android)
    val btnAdsFire: View = root.findViewById(R.id.btn_ads_fire)
    val adContainer: ViewGroup = root.findViewById(R.id.ad_container)

    class Header(val root: View) {
        val titleView: View = root.findViewById(R.id.title_view)
        val btnBack: View = root.findViewById(R.id.btn_back)
        val icBtnLeft: ImageView = root.findViewById(R.id.ic_btn_left)
        val icBtnRight: ImageView = root.findViewById(R.id.ic_btn_right)
    }

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityConnectDevicesBinding(root)
    }
}
