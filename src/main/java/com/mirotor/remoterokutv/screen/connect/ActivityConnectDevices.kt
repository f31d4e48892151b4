/*
 * Runs a screen that searches the local network for devices, lists them, and reacts to connection
 * results. initView attaches connectListener to the shared RemoteManager, registers a connectivity
 * receiver, builds the failure dialog and list adapter, and starts a first search when Wi-Fi is
 * up. startSearch shows the searching layout, restarts discovery and posts a timeout task on
 * searchHandler. Results come back through connectListener, which shows the list and logs
 * analytics events chosen by retryCount; a ready device ends the activity. onDestroy stops
 * discovery, unregisters the receiver and detaches the listener.
 */
package com.mirotor.remoterokutv.screen.connect

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings

import com.connectsdk.device.ConnectableDevice
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.R

import unnamed.ActivityConnectDevicesBinding
import unnamed.AdRequest
import unnamed.AdSizeHelper
import unnamed.AdsInitListener
import unnamed.AndroidAdClickListener
import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.BaseActivity
import unnamed.ChromecastAdClickListener
import unnamed.ClickListener
import unnamed.ConnectClickListener
import unnamed.ConnectRequest
import unnamed.DeviceItemAction
import unnamed.DeviceItemClick
import unnamed.DeviceListAdapter
import unnamed.FailDialogBinding
import unnamed.FaqLinkAction
import unnamed.FireAdClickListener
import unnamed.HelpClickListener
import unnamed.LgAdClickListener
import unnamed.NetworkUtils
import unnamed.PermissionUtils
import unnamed.RefreshListener
import unnamed.RemoteManager
import unnamed.RouterClickListener
import unnamed.SamsungAdClickListener
import unnamed.SearchClickListener
import unnamed.SearchTimeoutTask
import unnamed.StopClickListener
import unnamed.UiTask
import unnamed.WifiBroadcastReceiver
import unnamed.bindClick
import unnamed.wy5

class ActivityConnectDevices : BaseActivity<ActivityConnectDevicesBinding>() {
    
    /**
     * Set to 0 by an original search and raised by one on each retry in startSearch.
     * onDevicesListed reads it to name the success event: 1 gives retry_1, 2 gives retry_2, and
     * any other value, including 0 and 3 or more, gives org.
     */
    var retryCount = defaultRetryCount
    /**
     * Set true by searchDevices and false by stopSearch. wifiReceiver checks it so a connect
     * broadcast does not restart a running search and a disconnect only stops a search that is
     * running.
     */
    var isSearching = false
    
    companion object {
        const val defaultRetryCount = 0

        /**
         * Shows the device list and hides the other layouts. It also clears both handlers, so a
         * search timeout still pending when results arrive is dropped and never runs.
         */
        fun showListDisplay(activity: ActivityConnectDevices) {
            AppLogger.log("xxx updateListDisplay")

            activity.dataBing.deviceList.visibility = View.VISIBLE
            activity.dataBing.swipeRefresh.visibility = View.GONE
            activity.dataBing.searchingLayout.visibility = View.GONE
            activity.dataBing.noWifiLayout.visibility = View.GONE
            activity.dataBing.header.titleView.visibility = View.GONE
            activity.searchHandler.removeCallbacksAndMessages(null)
            activity.dialogHandler.removeCallbacksAndMessages(null)
        }
        
        /**
         * Clears pending dialogHandler work and dismisses a dialog that is already showing before
         * it shows the dialog again, so only one copy is on screen. The logged model name is null
         * when selectedDevice is null. Because of the safe calls, nothing is shown when failDialog
         * or its binding is null.
         */
        fun showConnectFailDialog(activity: ActivityConnectDevices, error: String?) {
            AppLogger.log("showDialogConnectFail: $error, ${activity.selectedDevice?.device?.friendlyName}")
            activity.dialogHandler.removeCallbacksAndMessages(null)
            if (activity.failDialog?.isShowing == true) {
                activity.failDialog?.dismiss()
            }
            activity.firebaseAnalytics.logEvent("connect_request_fail", Bundle().apply {
                putString("connect_request_fail_model", activity.selectedDevice?.device?.friendlyName)
            })
            activity.failDialogBinding?.failMsg?.setText(R.string.toast_connect_fail_content)
            activity.failDialogBinding?.icHelp?.bindClick(FaqLinkAction(activity))
            activity.failDialog?.show()
        }
    }
    
    /**
     * Replaced as a whole by onDevicesListed and appended to by onDevicesRemoved, which then
     * submits this same instance to the adapter.
     */
    var devices = mutableListOf<ConnectRequest>()
    /**
     * Read here only for its friendly name in the failure log and analytics event.
     */
    var selectedDevice: ConnectRequest? = null
    var adapter: DeviceListAdapter? = null
    var adView: AdView? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var failDialog: AlertDialog? = null
    var failDialogBinding: FailDialogBinding? = null
    
    /**
     * Both handlers use the main looper, so posted tasks run on the UI thread. searchHandler holds
     * the search timeout; stopSearch and showListDisplay clear both handlers.
     */
    val searchHandler = Handler(Looper.getMainLooper())
    val dialogHandler = Handler(Looper.getMainLooper())
    
    /**
     * Registered for connectivity changes in initView. On a connect it starts an original search
     * (retryCount reset) only when none is running. On a disconnect it stops any running search,
     * then shows the no-Wi-Fi layout and logs the event.
     */
    var wifiReceiver = WifiBroadcastReceiver { isWifiConnect ->
        AppLogger.log("xxx WifiBroadcastReceiver is Wifi connect: $isWifiConnect")
        AppLogger.log("xxx WifiBroadcastReceiver isSearching: $isSearching")
        if (isWifiConnect) {
            if (!isSearching) {
                startSearch(true)
            }
        } else {
            if (isSearching) {
                stopSearch()
            }
            updateDisplayWifiNotConnect()
            logScanEvent("scan_request_no_wifi")
        }
    }
    
    /**
     * Set as the RemoteManager singleton's listener in initView and cleared in onDestroy, so
     * callbacks stop reaching a destroyed activity.
     */
    val connectListener = object : RemoteManager.ManagerListener {
        override fun onDevicesListed(devices: ArrayList<ConnectRequest>) {
            AppLogger.log("onNewService service: $devices")
            showListDisplay(this@ActivityConnectDevices)
            this@ActivityConnectDevices.devices = devices.toMutableList()
            AppLogger.log("listDevices: ${this@ActivityConnectDevices.devices}")
            adapter?.submitList(null)
            adapter?.submitList(devices)
            // Reads the stored counter with 0 as the default and writes it back plus one on every
            // listing. commit() writes synchronously. If editor is null the write is skipped.
            val noScanSuccess = AppPreferences.preferences?.getInt("no_scan_success", 0) ?: 0
            AppPreferences.editor?.putInt("no_scan_success", noScanSuccess + 1)?.commit()
            // Example: an original search and then two retries leave retryCount at 2, so a listing
            // after that logs scan_request_success_retry_2.
            if (this@ActivityConnectDevices.retryCount == 1) {
                logScanEvent("scan_request_success_retry_1")
            } else if (this@ActivityConnectDevices.retryCount == 2) {
                logScanEvent("scan_request_success_retry_2")
            } else {
                logScanEvent("scan_request_success_org")
            }
        }

        override fun onConnectionError(device: ConnectableDevice?, error: String?) {
            AppLogger.log("onConnectFailure: ${device?.friendlyName}, $error")
            // Hands the error string to UiTask with code 3 and runs it on the UI thread through
            // runOnUiThread.
            runOnUiThread(UiTask(3, this@ActivityConnectDevices, error))
        }

        override fun onDeviceReady(device: ConnectableDevice) {
            AppLogger.log("onConnectSuccess service: ${device.friendlyName}")
            firebaseAnalytics.logEvent("connect_request_success", Bundle().apply {
                putString("connect_request_success_model", device.friendlyName)
            })
            // Finishing triggers onDestroy, which stops discovery and detaches this listener.
            this@ActivityConnectDevices.finish()
        }

        // Adds the given devices to the current list and redraws it. An empty argument changes
        // nothing. Entries already in the list are not checked for, so repeats stay.
        override fun onDevicesRemoved(devices: ArrayList<ConnectRequest>) {
            AppLogger.log("xxx onListDeviceConnected service: $devices")
            if (devices.isNotEmpty()) {
                showListDisplay(this@ActivityConnectDevices)
                this@ActivityConnectDevices.devices.addAll(devices)
                AppLogger.log("xxx onListDeviceConnected service: ${this@ActivityConnectDevices.devices}")
                // clearing first makes the adapter redraw the same list instance
                adapter?.submitList(null)
                adapter?.submitList(this@ActivityConnectDevices.devices)
            }
        }
    }

    
    override fun getLayoutId(): Int = R.layout.activity_connect
    
    override fun bindClickListeners() {
        dataBing.header.btnBack.setOnClickListener(ClickListener(2, this))
        dataBing.btnRetry.setOnClickListener(SearchClickListener(0, this))
        dataBing.btnCancel.setOnClickListener(StopClickListener(0, this))
        dataBing.swipeRefresh.setOnRefreshListener(RefreshListener(this))
        dataBing.btnSettings.setOnClickListener(ConnectClickListener(0, this))
    }
    
    override fun loadData() {
    }
    
    override fun initView() {
        RemoteManager.getInstance(this)
        RemoteManager.getInstance(this).listener = connectListener
        
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // Registered before the first search, so a disconnect during that search is seen. It is
        // unregistered in onDestroy.
        registerReceiver(wifiReceiver, intentFilter)
        
        // The receiver registered above is dispatched on the main thread, so it cannot run before
        // this assignment while initView is still executing. logScanEvent needs this field set
        // first.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        wy5.c().d(this, AdsInitListener())
      
        // Built before the adapter and the search. It throws if the dialog layout lacks any of its
        // three views.
        setupDialogConnectFail()

        // The connected device id is read once, here, and is null when no device is connected.
        adapter = DeviceListAdapter(
            connectedDeviceId = RemoteManager.getInstance(this).connectedDevice?.id,
            listener = DeviceItemClick(this),
            powerListener = DeviceItemAction(this))
        (dataBing.deviceList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The cast on the line above needs the default animator to be a SimpleItemAnimator. With
        // no animator, the null-then-list submissions redraw without animation.
        dataBing.deviceList.itemAnimator = null
        dataBing.deviceList.adapter = adapter


        dataBing.header.icBtnLeft.setImageResource(R.drawable.ic_roku_back)
        dataBing.header.icBtnRight.setImageResource(R.drawable.ic_help)
        dataBing.header.icBtnRight.bindClick(HelpClickListener(this))

        AppLogger.log("xxx isWifi Available ${NetworkUtils.isWifiAvailable(this)}")
        // Without Wi-Fi no search starts here. The no-Wi-Fi layout then comes from wifiReceiver or
        // onResume.
        if (NetworkUtils.isWifiAvailable(this)) {
            startSearch(true)
        }

        dataBing.btnAdsSamsung.bindClick(SamsungAdClickListener(this))
        dataBing.btnAdsLg.bindClick(LgAdClickListener(this))
        dataBing.btnAdsChromecast.bindClick(ChromecastAdClickListener(this))
        dataBing.btnAdsAndroid.bindClick(AndroidAdClickListener(this))
        dataBing.btnAdsFire.bindClick(FireAdClickListener(this))

        // Counts as purchased if either flag is true. Missing preferences read as not purchased,
        // so the banner is shown.
        val purchased = (AppPreferences.preferences?.getBoolean("is_inapp_purchased", false) == true)
                || (AppPreferences.preferences?.getBoolean("is_sub_purchased", false) == true)
        AppLogger.log("initView: purchased = $purchased")
        if (!purchased) {
            adView = AdView(this)
            adView?.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
            val displayMetrics = resources.displayMetrics
            // From API 30 the width comes from the current window bounds; older versions use the
            // display metrics width.
            val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                displayMetrics.widthPixels
            }
            // Converts pixels to dp for the banner size. For example, 1080 px at density 2.625
            // gives 411.
            val adWidth = (adWidthPixels / displayMetrics.density).toInt()
            val adSize = AdSizeHelper.fromWidth(this, adWidth)
            adView?.setAdSize(adSize)
            dataBing.adContainer.visibility = View.VISIBLE
            // Clearing the container first leaves exactly one ad view inside it.
            dataBing.adContainer.removeAllViews()
            dataBing.adContainer.addView(adView)
            adView?.b(AdRequest(AdRequest.Builder()))
        } else {
            dataBing.adContainer.visibility = View.GONE
        }
    }
    
    /**
     * Looks up the agree button, message text and help button in that order; missingId tracks the
     * lookup in progress. With all three found, it builds a dialog on a transparent window
     * background that back presses and outside taps cannot dismiss.
     */
    private fun setupDialogConnectFail() {
        AppLogger.log("xxx setupDialogConnectFail")
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_connect_fail, null, false)
        var missingId = R.id.agree
        val agree = ViewBindings.findChildViewById(view, R.id.agree) as AppCompatButton?
        if (agree != null) {
            missingId = R.id.fail_msg
            val failMsg = ViewBindings.findChildViewById(view, R.id.fail_msg) as TextView?
            if (failMsg != null) {
                missingId = R.id.ic_help
                val icHelp = ViewBindings.findChildViewById(view, R.id.ic_help) as AppCompatButton?
                if (icHelp != null) {
                    failDialogBinding = FailDialogBinding(view as LinearLayout, agree, failMsg, icHelp)
                    failDialog = AlertDialog.Builder(this, R.style.MyAlertDialogTheme).create()
                    failDialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    failDialog?.setView(failDialogBinding?.root)
                    failDialog?.setCancelable(false)
                    failDialogBinding?.agree?.setOnClickListener(RouterClickListener(this, 2))
                    return
                }
            }
        }
        // report the first view of the dialog layout that could not be found
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Chooses a timeout from preferences. The original search resets retryCount to 0 and uses 6000
     * ms by default. Retries raise retryCount: 1 uses scan_timeout_turn_2 (8000), and 2 or more
     * use scan_timeout_turn_3 (6000). Example: true, false, false gives 0/6000, 1/8000, 2/6000. A
     * fourth call gives 3 and still logs scan_request_retry_2.
     */
    fun startSearch(isFirstOrg: Boolean) {
        AppLogger.log("xxx actionSearchDevices: org = $isFirstOrg, retry = $retryCount")
        val timeout: Long = if (isFirstOrg) {
            retryCount = defaultRetryCount
            AppPreferences.preferences?.getLong("scan_timeout_turn_1", 6000) ?: 6000
        } else {
            retryCount += 1
            if (retryCount == 1) {
                AppPreferences.preferences?.getLong("scan_timeout_turn_2", 8000) ?: 8000
            } else {
                AppPreferences.preferences?.getLong("scan_timeout_turn_3", 6000) ?: 6000
            }
        }
        if (isFirstOrg) {
            logScanEvent("scan_request_org")
        } else {
            if (retryCount == 1) {
                logScanEvent("scan_request_retry_1")
            } else {
                logScanEvent("scan_request_retry_2")
            }
        }
        updateUIDisplaySearching()
        searchDevices()
        // Runs after the timeout unless showListDisplay or stopSearch clears searchHandler first.
        searchHandler.postDelayed(SearchTimeoutTask(isFirstOrg, 1, this), timeout)
    }

    /**
     * Stops discovery and drops pending tasks on both handlers before clearing the flag, so no
     * timeout fires after an explicit stop.
     */
    fun stopSearch() {
        AppLogger.log("actionStopSearch")
        RemoteManager.getInstance(this).stopSearch()
        searchHandler.removeCallbacksAndMessages(null)
        dialogHandler.removeCallbacksAndMessages(null)
        isSearching = false
    }

    private fun updateDisplayWifiNotConnect() {
        AppLogger.log("updateDisplayWifiNotConnect")

        dataBing.noWifiLayout.visibility = View.VISIBLE
        dataBing.deviceList.visibility = View.GONE
        dataBing.searchingLayout.visibility = View.GONE
        dataBing.swipeRefresh.visibility = View.GONE
        dataBing.header.titleView.visibility = View.GONE
    }
    
    private fun updateUIDisplaySearching() {
        AppLogger.log("xxx updateUIDisplaySearching")
        dataBing.swipeRefresh.visibility = View.GONE
        dataBing.searchingLayout.visibility = View.VISIBLE
        dataBing.noWifiLayout.visibility = View.GONE
        dataBing.deviceList.visibility = View.GONE
        dataBing.header.titleView.visibility = View.GONE
        // The SSID line appears only when the name is non-empty and is not the platform's "unknown
        // ssid" placeholder.
        val wifiSSID = getWifiSSID()
        if (wifiSSID.isNotEmpty() && !wifiSSID.contains("unknown ssid")) {
            dataBing.wifiName.visibility = View.VISIBLE
            dataBing.wifiName.text = getString(R.string.wifi_connect_name, wifiSSID)
        } else {
            dataBing.wifiName.visibility = View.GONE
        }
    }
    
    /**
     * Returns "" when fine location permission is not granted or no info is available. With
     * networkId -1 the SSID is returned unchanged; otherwise surrounding quotes are stripped, so
     * "\"HomeNet\"" becomes HomeNet.
     */
    private fun getWifiSSID(): String {
        if (PermissionUtils.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            AppLogger.log("getWifiSSID: ${wifiInfo?.ssid}, ${wifiInfo?.networkId}")
            return if (wifiInfo?.networkId  == -1) {
                wifiInfo?.ssid ?: ""
            } else {
                wifiInfo?.ssid?.replace("\"", "") ?: ""
            }
        }
        return ""
    }

    /**
     * Stops discovery before adding the manager as listener and starting again, so each search
     * begins fresh. If discoveryManager is null, nothing starts but isSearching is still set true.
     */
    private fun searchDevices() {
        AppLogger.log("xxx searchDevices")
        val manager = RemoteManager.getInstance(this)
        manager.discoveryManager?.stop()
        manager.discoveryManager?.addListener(manager)
        manager.discoveryManager?.start()
        isSearching = true
    }
    
    /**
     * Logs with an empty bundle. It throws UninitializedPropertyAccessException if called before
     * initView assigns firebaseAnalytics.
     */
    fun logScanEvent(eventName: String) {
        firebaseAnalytics.logEvent(eventName, Bundle())
    }
    
    /**
     * Dismisses the dialog before the window goes away, stops discovery and clears handlers,
     * unregisters the receiver, and detaches the listener so later callbacks do not touch this
     * finished screen.
     */
    override fun onDestroy() {
        AppLogger.log("onDestroy")
        super.onDestroy()
        adView?.a()
        failDialog?.dismiss()
        failDialog = null
        stopSearch()
        unregisterReceiver(wifiReceiver)
        RemoteManager.getInstance(this).listener = null
        RemoteManager.getInstance(this).stopSearch()
    }
    
    override fun onPause() {
        adView?.c()
        super.onPause()
    }

    override fun showsActionBar(): Boolean = false

    override fun onResume() {
        adView?.d()
        super.onResume()
        // Only the no-Wi-Fi layout is toggled here. The list and searching layouts keep whatever
        // state they had.
        dataBing.noWifiLayout.visibility = if (isWifiAvailable()) View.GONE else View.VISIBLE
    }

    /**
     * From API 29 this returns true only when the active network uses Wi-Fi transport. Older
     * versions ask whether the Wi-Fi network is connected. A null network or capabilities result
     * gives false.
     */
    private fun isWifiAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI) ?: false
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            networkInfo?.isConnected ?: false
        }

    }
}
