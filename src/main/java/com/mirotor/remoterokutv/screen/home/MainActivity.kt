/*
 * Runs the app's home screen: it shows the remote-control fragment, wires the bottom navigation
 * and back handling, and at start-up asks for notification permission or sets up a reminder alarm.
 * It also tries to reconnect to the saved TV, may open the ads screen, and checks for app updates.
 * A single full-screen ad is cached in interstitialAd and guarded by adLoading.
 * startCastMediaActivity parks the chosen media type in pendingMediaType, shows the ad, and the ad
 * callbacks then open the matching screen. Every visit to onResume raises a stored session counter
 * and logs an analytics event named after the counter's old value.
 */
package com.mirotor.remoterokutv.screen.home

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.commit
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.browser.BrowserActivity
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.media_cast.MediaCastActivity
import unnamed.ActivityCallbackRegistry
import unnamed.ActivityMainBinding
import unnamed.AdLoadError
import unnamed.AdRequest
import unnamed.AdShowError
import unnamed.AdSizeHelper
import unnamed.AlarmDialogCancelListener
import unnamed.AlarmDialogConfirmListener
import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.AppUpdateComponent
import unnamed.AppUpdateComponentHolder
import unnamed.AppUpdateContextModule
import unnamed.AppUpdateInfoHandler
import unnamed.AppUpdateResultCallback
import unnamed.BaseActivity
import unnamed.DataBindingBase
import unnamed.DialogPermissionAlarmBinding
import unnamed.FullscreenAd
import unnamed.FullscreenAdLoadCallback
import unnamed.FullscreenContentCallback
import unnamed.IntentHelper
import unnamed.MainActivityCallback
import unnamed.MainActivityNavigationListener
import unnamed.MainBackPressedCallback
import unnamed.MediaType
import unnamed.NetworkUtils
import unnamed.RemoteManager
import unnamed.ConnectRequest
import com.connectsdk.device.ConnectableDevice
import unnamed.DeviceRecord
import unnamed.NotificationPermissionCallback
import unnamed.PermissionUtils
import unnamed.RemoteControlFragment
import unnamed.SuccessListenerAdapter

class MainActivity : BaseActivity<ActivityMainBinding>() {

    companion object {
        const val ZERO = 0
        const val FST_KEYBOARD = "ctr_keyboard"
        const val FST_SCREEN_MIRROR = "ctr_screen_mirror"
        const val FST_TYPE_TEXT = "ctr_type_text"
        const val RECONNECT_TIMEOUT_MS = 10_000L
    }

    /** The id of the saved TV that a reconnect waits for (RemoteManager's). */
    var pendingDevice: String?
        get() = RemoteManager.getInstance(this).pendingId
        set(value) { RemoteManager.getInstance(this).pendingId = value }

    /** The last connected TV (RemoteManager's). */
    val savedDevice: DeviceRecord? get() = RemoteManager.getInstance(this).savedDevice

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Holds at most one loaded full-screen ad. It is cleared when the ad is dismissed, fails to
     * show or fails to load, so the next loadInterstitial call can fetch a new one.
     */
    private var interstitialAd: FullscreenAd? = null
    /**
     * Stays true while a load request is in flight, so repeated loadInterstitial calls do not
     * start a second request.
     */
    private var adLoading = false
    /**
     * Holds the media screen to open after the ad closes. It is set only when an ad is about to be
     * shown, and cleared once the screen has been started.
     */
    private var pendingMediaType: MediaType? = null

    /**
     * Maps the stored session counter to an event name by index. A counter of 0 logs
     * "session_counter_1" and 19 logs "session_counter_20"; onResume uses "session_counter_20_up"
     * for 20 and above, so the last entry is never read by index.
     */
    private val sessionCounterKeys = arrayListOf(
        "session_counter_1",
        "session_counter_2",
        "session_counter_3",
        "session_counter_4",
        "session_counter_5",
        "session_counter_6",
        "session_counter_7",
        "session_counter_8",
        "session_counter_9",
        "session_counter_10",
        "session_counter_11",
        "session_counter_12",
        "session_counter_13",
        "session_counter_14",
        "session_counter_15",
        "session_counter_16",
        "session_counter_17",
        "session_counter_18",
        "session_counter_19",
        "session_counter_20",
        "session_counter_20_up",
    )

    /**
     * Registered as a field initializer, so the result launcher exists during construction, before
     * initView launches it.
     */
    private val permissionLauncher =
        registerForResult(
            NotificationPermissionCallback(this),
            ActivityResultContracts.RequestPermission()
        )

    var appUpdateLauncher =
        registerForResult(
            AppUpdateResultCallback(this),
            ActivityResultContracts.StartIntentSenderForResult()
        )
    private val maxSessionCounter = 3

    override fun getLayoutId() = R.layout.activity_main
    override fun hasToolbar() = false

    override fun onViewReady() {}

    /**
     * The first menu item is disabled, so selecting it does nothing. Selections of the other items
     * go to MainActivityNavigationListener.
     */
    override fun setupBottomNavigation() {
        dataBing.bottomNavigation.menu.apply {
            getItem(0).isEnabled = false
        }

        dataBing.bottomNavigation.setOnItemSelectedListener(
            MainActivityNavigationListener(
                this
            )
        )
    }

    override fun initView() {
        ActivityCallbackRegistry.getInstance().register(
            this,
            MainActivityCallback()
        )

        // A null tint list makes the navigation bar draw its icons in their own colours instead of
        // a tint.
        dataBing.bottomNavigation.itemIconTintList = null
        dataBing.bottomNavigation.selectedItemId = R.id.action_remote

        // The remote fragment replaces whatever is in the container, and the transaction is also
        // added to the back stack.
        supportFragmentManager.commit {
            replace(R.id.frame_container, RemoteControlFragment(0), null)
            addToBackStack(null)
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        onBackPressedDispatcher.addCallback(
            this,
            MainBackPressedCallback()
        )

        // Without notification permission the request is launched and no alarm is set here. With
        // permission already granted, setUpAlarm runs at once.
        if (PermissionUtils.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AppLogger.log("xxx requestWriteExternalPermission POST_NOTIFICATIONS")

            logFirebaseEvent("notify_permission_request")

            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            setUpAlarm()
        }

        // Auto-connect: mode 1 is on, mode 0 follows the default setting.
        val autoConnectMode = AppPreferences.prefs?.getInt("KEY_AUTO_CONNECT_MODE", 0) ?: 0
        // Any mode other than 0 or 1 turns auto-connect off. When the default setting was never
        // stored, it counts as on. The call passes false, so a failed or slow reconnect here never
        // opens the connect screen.
        if (autoConnectMode == 1 || (autoConnectMode == 0 && AppPreferences.prefs?.getBoolean("KEY_DEFAULT_AUTO_CONNECT", true) != false)) {
            reconnectDevice(false)
        }

        val sessionCounter = AppPreferences.prefs?.getInt("session_counter", 0) ?: 0

        // Either purchase flag counts as pro, and a pro user never gets the forced ads screen.
        val isProAlready = AppPreferences.prefs?.getBoolean("is_inapp_purchased", false) == true ||
                AppPreferences.prefs?.getBoolean("is_sub_purchased", false) == true

        if (!isProAlready) {
            val rankMin = AppPreferences.prefs?.getLong("force_show_sub_rank_min", 0L) ?: 0L
            val rankMax = AppPreferences.prefs?.getLong("force_show_sub_rank_max", 2L) ?: 2L

            // With the default range of 0 to 2, stored counters 0, 1 and 2 open the ads screen and
            // counter 3 does not. Both bounds are inclusive.
            if (sessionCounter in rankMin..rankMax) {
                openAdsScreen(eventName = "force_remove_ads")
            }
        }

        // the shared app update component is created once and reused
        val updateComponent = synchronized(AppUpdateComponentHolder::class.java) {
            if (AppUpdateComponentHolder.component == null) {
                AppUpdateComponentHolder.component =
                    AppUpdateComponent(AppUpdateContextModule(applicationContext ?: this))
            }
            AppUpdateComponentHolder.component
        }
        val appUpdateManager = updateComponent.managerProvider.get() as AppUpdateManager
        // The update check is asynchronous. AppUpdateInfoHandler gets the result only on success,
        // together with this activity and the manager.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(
            SuccessListenerAdapter(
                AppUpdateInfoHandler(
                    this,
                    appUpdateManager,
                )
            )
        )
    }

    override fun onResume() {
        // An ads mode of -1 means no ad is preloaded on resume.
        if (IntentHelper.getAdsMode(this) != -1) {
            loadInterstitial()
        }

        val counter = AppPreferences.prefs?.getInt("session_counter", 0) ?: 0

        AppLogger.log("onResume: counter = $counter")

        // The counter read here is the value before this visit. For example, 4 logs
        // "session_counter_5" and stores 5.
        val eventName = if (counter < 20) {
            sessionCounterKeys[counter]
        } else {
            "session_counter_20_up"
        }

        // Uses commit rather than apply, so the new count is written before the event is logged
        // and before the rest of the screen resumes.
        AppPreferences.editor?.putInt("session_counter", counter + 1)?.commit()
        logFirebaseEvent(fbEvent = eventName)

        super.onResume()
    }

    fun getAdSize(): AdSizeHelper {
        val displayMetrics = resources.displayMetrics

        // From API 30 the width comes from the current window bounds, which can be narrower than
        // the display in split-screen. Older versions use the full display width.
        val adWidthPixels = when {
            Build.VERSION.SDK_INT >= 30 -> windowManager.currentWindowMetrics.bounds.width()
            else ->
                displayMetrics.widthPixels
        }

        // Converts pixels to density-independent units and truncates. For example, 1080 px at
        // density 2.75 gives 392.7, which becomes 392.
        val adWidth = (adWidthPixels / displayMetrics.density).toInt()

        return AdSizeHelper.fromWidth(this, adWidth)
    }

    fun loadInterstitial() {
        AppLogger.log("loadAd: $adLoading, ${interstitialAd != null}")

        // Does nothing while a request is running or an ad is already cached, so at most one ad is
        // held.
        if (!adLoading && interstitialAd == null) {
            adLoading = true

            val adRequest = AdRequest(AdRequest.Builder())

            logFirebaseEvent("ads_fullscreen_request")

            FullscreenAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : FullscreenAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: AdLoadError) {
                        AppLogger.log("onAdFailedToLoad: $adError")
                        interstitialAd = null
                        adLoading = false
                        logFirebaseEvent("ads_fullscreen_request_fail")
                    }

                    override fun onAdLoaded(interstitialAd: FullscreenAd) {
                        AppLogger.log("Ad was loaded.")

                        this@MainActivity.interstitialAd = interstitialAd
                        adLoading = false

                        logFirebaseEvent("ads_fullscreen_loaded")
                    }
                }
            )
        }
    }

    fun logFirebaseEvent(fbEvent: String) {
        firebaseAnalytics.logEvent(
            fbEvent,
            Bundle()
        )
    }

    fun logFirebaseEventWithParams(eventName: String, parameters: Bundle) {
        firebaseAnalytics.logEvent(
            eventName,
            parameters
        )
    }

    fun setUpAlarm() {
        AppLogger.log("xxx setUpAlarm")

        // Stops early when the alarm flag is already set or the user has rejected the alarm
        // permission before.
        if (AppPreferences.prefs?.getBoolean("KEY_IS_FIRE_ALARM", false) != true) {

            if (AppPreferences.prefs?.getBoolean("KEY_REJECTED_ALARM_PERMISSION", false) != true) {

                val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

                // canScheduleExactAlarms exists only from API 31. On API 31 and above, without
                // exact-alarm access, the dialog is shown instead of scheduling. Otherwise the
                // alarm is scheduled right away.
                if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {

                    val dialogBinding = DataBindingBase.inflateInternal(
                        LayoutInflater.from(this),
                        R.layout.dialog_permission_alarm,
                        null,
                        false,
                        null
                    ) as DialogPermissionAlarmBinding

                    val alertDialog = AlertDialog.Builder(this, R.style.MyAlertDialogTheme).create()
                        .apply {
                            setView(dialogBinding.root)

                            setCancelable(true)
                        }

                    dialogBinding.cancelButton.setOnClickListener(
                        AlarmDialogCancelListener(this, alertDialog),
                    )

                    dialogBinding.confirmButton.setOnClickListener(
                        AlarmDialogConfirmListener(dialogBinding, this, alertDialog),
                    )

                    // A transparent window background lets only the inflated layout show, without
                    // the default dialog frame.
                    alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    alertDialog.show()

                    logFirebaseEvent("alarm_permission_show_dialog")
                } else {

                    logFirebaseEvent("notify_trick_no_1")

                    // The stored delay is used when present. Otherwise it falls back to 2 × 60 ×
                    // 1000 = 120000 ms, which is two minutes.
                    IntentHelper.scheduleAlarm(
                        this,
                        AppPreferences.prefs?.getLong("alarm_duration_1", 2 * 60 * 1000L) ?: (2 * 60 * 1000L),
                    )
                }
            }
        }
    }

    fun showInterstitial(isFromBottom: Boolean) {
        AppLogger.log("showInterstitial: ${interstitialAd != null}, $pendingMediaType")
        // The content callback is attached before show, so the dismissal and failure events reach
        // it. With no cached ad, nothing is shown and a load is started instead.
        if (interstitialAd != null) {
            interstitialAd?.setContentCallback(
                object : FullscreenContentCallback() {
                    override fun onAdClicked() {
                        AppLogger.log("onAdClicked.")
                        logFirebaseEvent("ads_fullscreen_clicked")
                    }

                    // Clears the used ad and starts loading the next one before routing the user
                    // on.
                    override fun onAdDismissed() {
                        AppLogger.log("Ad was dismissed: $pendingMediaType")
                        interstitialAd = null
                        loadInterstitial()

                        // With no pending media, the connect screen opens only when the ad came
                        // from the bottom navigation. WEB opens the browser, and any other type
                        // opens the cast screen. Each of these clears the pending type.
                        when(pendingMediaType) {
                            null -> {
                                if (isFromBottom) {
                                    startActivity(Intent(baseContext, ActivityConnectDevices::class.java))
                                }
                            }

                            MediaType.WEB -> {
                                startActivity(Intent(baseContext, BrowserActivity::class.java))

                                pendingMediaType = null
                            }

                            else -> {
                                startActivity(
                                    Intent(
                                        MediaCastActivity.newIntent(
                                            baseContext,
                                            pendingMediaType!!,
                                        )
                                    )
                                )

                                pendingMediaType = null
                            }
                        }
                    }

                    // Routes the user the same way as a dismissal, except that a null pending type
                    // opens nothing. Unlike a dismissal, it does not start a new load; a later
                    // onResume or startCastMediaActivity call does that.
                    override fun onAdFailedToShow(adError: AdShowError) {
                        AppLogger.log("Ad failed to show: $pendingMediaType")

                        interstitialAd = null
                        logFirebaseEvent("ads_fullscreen_request_fail")

                        when(pendingMediaType) {
                            null -> {

                            }

                            MediaType.WEB -> {
                                startActivity(Intent(baseContext, BrowserActivity::class.java))

                                pendingMediaType = null
                            }

                            else -> {
                                startActivity(
                                    Intent(
                                        MediaCastActivity.newIntent(
                                            baseContext,
                                            pendingMediaType!!,
                                        )
                                    )
                                )

                                pendingMediaType = null
                            }
                        }
                    }

                    override fun onAdShowed() {
                        AppLogger.log("Ad showed fullscreen content.")
                        logFirebaseEvent("ads_fullscreen_show")
                    }
                }
            )

            interstitialAd?.show(this)
        } else {
            loadInterstitial()
        }
    }

    fun openAdsScreen(eventName: String) {
        logFirebaseEvent(eventName)
        startActivity(Intent(this, AdsActivity::class.java))
    }

    fun startCastMediaActivity(
        mediaType: MediaType,
    ) {
        val adsMode = IntentHelper.getAdsMode(this)

        AppLogger.log("startCastMediaActivity: $pendingMediaType -> $mediaType, adsmode = $adsMode")
        // The ad path runs only when ads are enabled and an ad is already cached. The chosen
        // screen then opens from the ad's dismissal or failure callback rather than here.
        if (adsMode != -1 && interstitialAd != null) {
            // hold media type until ad dismissed
            pendingMediaType = mediaType
            showInterstitial(false)
        } else {
            // no ad ready: request one and open the screen directly
            if (adsMode != -1) {
                loadInterstitial()
            }

            if (mediaType == MediaType.WEB) {
                startActivity(Intent(this, BrowserActivity::class.java))
            } else {
                startActivity(
                    Intent(
                        Intent(
                            this,
                            MediaCastActivity::class.java
                        ).apply {
                            // This direct path passes the media type as the "KEY_MEDIA_TYPE"
                            // extra, while the after-ad path builds its intent with
                            // MediaCastActivity.newIntent.
                            putExtra("KEY_MEDIA_TYPE", mediaType)
                        }
                    )
                )
            }
        }
    }

    /** 1 when the phone is on Wi-Fi, the only network a TV can be reached on; 0 otherwise. */
    fun getNetworkState(): Int = if (NetworkUtils.isWifiAvailable(this)) 1 else 0

    /** Shows on the remote a connection made without the connect screen. */
    private val reconnectListener = object : RemoteManager.ManagerListener {
        override fun onDevicesListed(listRokuDevices: ArrayList<ConnectRequest>) {}
        override fun onDevicesRemoved(listRokuDevices: ArrayList<ConnectRequest>) {}
        override fun onConnectionError(connectableDevice: ConnectableDevice?, error: String?) {}
        // Only refreshes when the fragment in the container is a RemoteControlFragment that has a
        // refreshAction set. Otherwise the ready event is dropped.
        override fun onDeviceReady(connectableDevice: ConnectableDevice) {
            (supportFragmentManager.findFragmentById(R.id.frame_container) as? RemoteControlFragment)?.refreshAction?.invoke()
        }
    }

    /**
     * Connects again to the saved TV (RemoteManager scans and connects once it is listed). With
     * openPicker, the connect screen opens when no TV is saved or none is connected in time.
     */
    fun reconnectDevice(openPicker: Boolean) {
        val manager = RemoteManager.getInstance(this)
        // Replaces any listener already set on the shared manager with this activity's reconnect
        // listener.
        manager.listener = reconnectListener
        val openConnectScreen = { startActivity(Intent(this, ActivityConnectDevices::class.java)) }
        // If reconnect returns false, the connect screen opens right away when openPicker is set.
        // If it returns true, the screen opens after 10000 ms unless the connection status is
        // exactly true by then, so both false and null lead to it opening.
        if (!manager.reconnect()) {
            if (openPicker) openConnectScreen()
        } else if (openPicker) {
            window.decorView.postDelayed({ if (manager.getConnectionStatus() != true) openConnectScreen() }, RECONNECT_TIMEOUT_MS)
        }
    }

    override fun onBackPressed() {
        // the back press is logged and passed on to the dispatcher's callbacks (MainBackPressedCallback)
        Log.d("MainActivity", "onBackPressed")
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
