package unnamed

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.connectsdk.service.RokuService
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices

/** The retry button: a new round of scans. */
class SearchClickListener(val kind: Int, val activity: ActivityConnectDevices) : View.OnClickListener {
    override fun onClick(view: View?) = activity.startSearch(true)
}

/** The stop button: ends the scan now, as a last timeout would. */
class StopClickListener(val kind: Int, val activity: ActivityConnectDevices) : View.OnClickListener {
    override fun onClick(view: View?) = SearchTimeoutTask(false, 0, activity).run()
}

/** The no-Wi-Fi screen's button: opens the system Wi-Fi settings. */
class ConnectClickListener(val kind: Int, val activity: ActivityConnectDevices) : View.OnClickListener {
    override fun onClick(view: View?) = activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
}

/** Pull to refresh: a new round of scans. */
class RefreshListener(val activity: ActivityConnectDevices) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.dataBing.swipeRefresh.isRefreshing = false
        activity.startSearch(true)
    }
}

/** Kind 3: shows the connect-fail dialog with the error. */
class UiTask(val kind: Int, val activity: ActivityConnectDevices, val error: String?) : Runnable {
    override fun run() {
        if (kind == 3) ActivityConnectDevices.showConnectFailDialog(activity, error)
    }
}

/**
 * Kind 1 is a scan's timeout: the first scan and the first retry are retried (scan_timeout_turn_2, then _3);
 * after the last one, or for kind 0 (stop), the scan stops and the not-found view offers retry and pull to refresh.
 */
class SearchTimeoutTask(val isFirstOrg: Boolean, val kind: Int, val activity: ActivityConnectDevices) : Runnable {
    override fun run() {
        if (kind == 1 && activity.retryCount < 2) {
            activity.startSearch(false)
            return
        }
        activity.stopSearch()
        activity.dataBing.searchingLayout.visibility = View.GONE
        activity.dataBing.deviceList.visibility = View.GONE
        activity.dataBing.swipeRefresh.visibility = View.VISIBLE
    }
}

/** A tap on a listed TV connects to it; RemoteManager reports back to the screen. */
class DeviceItemClick(val activity: ActivityConnectDevices) : (ConnectRequest) -> Unit {
    override fun invoke(request: ConnectRequest) {
        activity.selectedDevice = request
        activity.firebaseAnalytics.logEvent("connect_request", Bundle().apply {
            putString("connect_request_model", request.device?.friendlyName)
        })
        RemoteManager.getInstance(activity).connectDevice(request)
    }
}

/** A listed TV's power button presses Power on it. */
class DeviceItemAction(val activity: ActivityConnectDevices) : (ConnectRequest) -> Unit {
    override fun invoke(request: ConnectRequest) {
        request.device?.getCapability(RokuService::class.java)?.setKeyEvent("Power", null)
    }
}
