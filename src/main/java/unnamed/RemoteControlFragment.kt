/*
 * Runs a TV remote screen. The buttons, direction pad and touch pad become key codes or directions
 * sent through RokuRemoteHandler, and each one passes through runIfConnected, which either runs
 * the action or sends the user to reconnect or choose a device. The RemoteManager singleton holds
 * the shared connection state. refreshConnectionStatus redraws the status icons and device name
 * from it on resume, after each send, on connectivity broadcasts and after a disconnect. setupView
 * shows either a premium badge or a banner ad, based on two purchase preferences, and the keyboard
 * dialog streams typed characters and backspaces to the TV as the text changes.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import unnamed.AdRequest
import com.google.android.gms.ads.AdView
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.MainActivity

class RemoteControlFragment(i: Int = NONE) : BaseFragment<RemoteFragmentBinding>() {

    override fun getLayoutId() = R.layout.remote_fragment

    /**
     * Scoped to this fragment by viewModels(), so the same handler survives configuration changes
     * and is shared by every send and observer here.
     */
    val viewModel: RokuRemoteHandler by viewModels()
    /**
     * The receiver hands over a Boolean, and the status is redrawn only when it is false; the
     * connected state is picked up by onResume and by the send callbacks instead.
     */
    private val connectivityReceiver = WifiBroadcastReceiver {
        if (!it) refreshConnectionStatus()
    }
    private var adView: AdView? = null
    var needsRefresh = true

    override fun onResume() {
        super.onResume()
        AppLogger.log("xxx onResume")
        // Redraws on every return to this screen, since the connection can change while the
        // connect-devices activity is in front.
        refreshConnectionStatus()
        adView?.resume()
    }

    override fun onPause() {
        // Forwards pause and resume to the banner, which stays null when a purchase flag is set,
        // so both calls are skipped then.
        adView?.pause()
        super.onPause()
    }

    override fun setupClickListeners() {
        // Vibration comes before the connection check, so a press gives feedback even when it ends
        // in the connect flow instead of a send.
        binding.directionPad.onDirectionChanged = {
            vibrate()
            runIfConnected { sendDirection(it) }
        }
        binding.btnScreenMirror.setOnClickListener { startScreenMirrorActivity() }
        // Every button routed through executeKeyAction is gated by runIfConnected, so a tap
        // without a connection opens device selection or a reconnect and the key is not queued.
        binding.btnHome.setOnClickListener { executeKeyAction(KeyActionConstants.HOME) }
        binding.btnBack.setOnClickListener { executeKeyAction(KeyActionConstants.BACK) }
        binding.btnMenu.setOnClickListener { executeKeyAction(KeyActionConstants.MENU) }
        binding.btnTypeText.setOnClickListener { startInputActivity() }
        binding.btnConnectTv.setOnClickListener {
            startActivity(Intent(requireActivity(), ActivityConnectDevices::class.java))
        }
        binding.btnOk.setOnClickListener {
            vibrate()
            runIfConnected { executeKeyAction(KeyActionConstants.OK) }
        }
        // The quick-apps dialog only opens while connected, because picking an app launches it on
        // the TV at once.
        binding.btnQuickApps.setOnClickListener { runIfConnected { openDialog() } }
        binding.btnPlay.setOnClickListener { executeKeyAction(KeyActionConstants.PLAY) }
        binding.btnKeyboard.setOnClickListener {
            (requireActivity() as MainActivity).logFirebaseEvent(MainActivity.FST_KEYBOARD)

            runIfConnected {
                // Either the one-time purchase flag or the subscription flag unlocks the keyboard
                // dialog, and a null preferences object counts as not purchased. Because this sits
                // inside runIfConnected, an unconnected user is sent to connect first and reaches
                // neither the dialog nor the ads screen.
                val isPurchased = AppPreferences.preferences?.getBoolean("is_inapp_purchased", false) == true ||
                        AppPreferences.preferences?.getBoolean("is_sub_purchased", false) == true
                if (isPurchased) {
                    openKeyboardDialog()
                } else {
                    (activity as MainActivity).openAdsScreen("control_keyboard_remove_ads")
                }
            }
        }
        binding.btnCaptions.setOnClickListener { executeKeyAction(KeyActionConstants.CAPTIONS) }
        binding.btnPower.setOnClickListener { executeKeyAction(KeyActionConstants.POWER) }
        binding.btnMute.setOnClickListener { executeKeyAction(KeyActionConstants.MUTE) }
        binding.btnVolumeDown.setOnClickListener { executeKeyAction(KeyActionConstants.VOLUME_DOWN) }
        binding.btnVolumeUp.setOnClickListener { executeKeyAction(KeyActionConstants.VOLUME_UP) }
        // For each swipe, it logs an event, vibrates, then builds a RemoteTouchAction with the
        // direction and this fragment and invokes it straight away.
        binding.touchPad.setOnTouchListener(SwipeTouchListener { dir ->
            (activity as MainActivity).logFirebaseEvent("ctr_touch_pad")
            vibrate()
            runIfConnected {
                RemoteTouchAction(dir, this)()
            }
        })
    }

    override fun setupView() {
        // Registered here and unregistered in onDestroyView, which catches the IllegalArgumentException
        // thrown when the receiver is not currently registered.
        context?.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // The flags are read only when setupView runs, so the badge or banner shown reflects the
        // purchase state at that moment.
        val isPurchased = AppPreferences.preferences?.getBoolean("is_inapp_purchased", false) == true ||
                AppPreferences.preferences?.getBoolean("is_sub_purchased", false) == true
        AppLogger.log("initView: purchased = $isPurchased")

        if (isPurchased) {
            // isInvisible keeps the remove-ads button's space in the layout, while the ad
            // container is removed from it entirely.
            binding.btnRemoveAds.isInvisible = true
            binding.imgPremium.isVisible = true
            binding.imgPremium.setOnSafeClickListener { }
            binding.layoutAds.isVisible = false
        } else {
            binding.imgPremium.isInvisible = true
            binding.btnRemoveAds.isVisible = true
            binding.btnRemoveAds.setOnSafeClickListener {
                requireActivity().launchActivity(AdsActivity::class, bundle = Bundle().apply {
                    putString(AdsActivity.KEY_SRC, AdsActivity.SRC_CONTROL_REMOVE_ADS)
                })
            }

            context?.let {
                context ->
                adView?.destroy()
                adView = AdView(context).apply {
                    adUnitId = "ca-app-pub-0000000000000000/0000000000"
                    setAdSize(AdSizeHelper.BANNER)

                    binding.layoutAds.isVisible = true
                    // The container is cleared before the banner is added, so it always holds
                    // exactly this one view.
                    binding.layoutAds.removeAllViews()
                    binding.layoutAds.addView(this)
                    loadAd(AdRequest.Builder().build())
                }
            }
        }
    }

    override fun observeData() {
        viewModel.resultLiveData.observe(this) {
            // The signal icon is reset on every result. When still connected, OPEN_CHANNEL follows
            // after a 200 ms delay on the main thread, if the fragment is still attached then.
            binding.imgSignal.setImageResource(R.drawable.signal_tv_off)
            context?.let {
                if (RemoteManager.getInstance(it).getConnectionStatus() == true) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            if (isAdded) executeKeyOpenChannel()
                        }, 200
                    )
                }
            }
        }
    }

    /**
     * Builds the adapter from two parallel string arrays, where title i belongs to code i, and
     * passes in the current app before the dialog is shown.
     */
    private fun openDialog() {
        val currentApp = viewModel.currentApp
        val appNames = resources.getStringArray(R.array.quick_streaming_apps_title)
        val appCodes = resources.getStringArray(R.array.quick_streaming_apps_code)
        val adapter = QuickStreamingAppsAdapter(appNames.toList(), appCodes.toList())
        adapter.currentApp = currentApp
        context?.let {
            val dialog = DialogQuickAppStreaming(it)
            adapter.listener = { app ->
                dialog.dismiss()
                if (viewModel.currentApp != app) {
                    // postValue updates the LiveData later, on the main thread. A null pick still
                    // clears the current app but launches nothing, because of the let below.
                    viewModel.mutableCurrentApp.postValue(app)
                    app?.let { code ->
                        viewModel.launchApp(code) { refreshConnectionStatus() }
                    }
                }
            }
            dialog.adapter = adapter
            dialog.show()
        }
    }

    private fun openKeyboardDialog() {
        context?.let { context ->
            val title = requireActivity().resources.getString(R.string.dialog_title_send_text)
            val buttonText = requireActivity().resources.getString(R.string.dialog_btn_send_text)
            // Each chunk rechecks the connection on its own, and the send callback redraws the
            // status once the send finishes.
            val sendText: (String) -> Unit = { text ->
                runIfConnected {
                    viewModel.sendText(text) {
                        refreshConnectionStatus()
                    }
                }
            }
            val sendBackspace: () -> Unit = {
                executeKeyAction(KeyActionConstants.BACKSPACE)
            }
            val binding = DialogInputBinding.inflate(LayoutInflater.from(context), null, false)
            val dialog = AlertDialog.Builder(context, R.style.MyAlertDialogTheme2).create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setView(binding.root)
            dialog.setCancelable(true)
            // The OK button starts hidden and disabled, and the text watcher later enables it
            // whenever the field is not empty.
            binding.btnOk.isEnabled = false
            binding.titleDialog.text = title
            binding.btnOk.text = buttonText
            binding.btnOk.isVisible = false

            // Typed characters are sent as they appear, deletions as backspace presses
            var previousText = ""
            binding.etName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    val text = s?.toString().orEmpty()
                    binding.btnOk.isEnabled = text.isNotEmpty()
                    // For example, with previousText "ab", typing to "abc" sends "c", and cutting
                    // to "a" then sends two backspaces. An edit that keeps the length the same, or
                    // one that does not extend the old text, sends nothing, but previousText still
                    // moves to the new value.
                    if (text.length < previousText.length) {
                        repeat(previousText.length - text.length) { sendBackspace() }
                    } else if (text.length > previousText.length && text.startsWith(previousText)) {
                        sendText(text.substring(previousText.length))
                    }
                    previousText = text
                }
            })
            // OK sends the whole field text, if there is any, and closes the dialog either way.
            binding.btnOk.setOnClickListener {
                binding.etName.text.toString().apply {
                    if (isNotEmpty()) {
                        sendText(this)
                    }
                    dialog.dismiss()
                }
            }
            binding.btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * When connected, the action runs at once. Otherwise nothing happens unless the host is a
     * MainActivity. If getNetworkState returns 1 and a device is saved, pendingDevice is cleared
     * and reconnectDevice(true) is called. If it returns 1 with no saved device, or returns any
     * other value, ActivityConnectDevices opens. The action is dropped in every case and does not
     * run after connecting.
     */
    fun runIfConnected(action: () -> Unit) {
        if (context?.let { RemoteManager.getInstance(it).getConnectionStatus() } == true) {
            action()
        } else {
            val mainActivity = activity as? MainActivity
            if (mainActivity != null) {
                val networkState = mainActivity.getNetworkState()
                AppLogger.log("startConnectDeviceActivity: $networkState")
                if (networkState == 1) {
                    if (mainActivity.savedDevice == null) {
                        mainActivity.startActivity(Intent(mainActivity, ActivityConnectDevices::class.java))
                    } else {
                        mainActivity.pendingDevice = null
                        mainActivity.reconnectDevice(true)
                    }
                } else {
                    mainActivity.startActivity(Intent(mainActivity, ActivityConnectDevices::class.java))
                }
            }
        }
    }

    private fun startScreenMirrorActivity() {
        (requireActivity() as MainActivity).logFirebaseEvent(MainActivity.FST_SCREEN_MIRROR)
        startActivity(Intent(requireActivity(), ActivityScreenMirroring::class.java))
    }

    private fun startInputActivity() {
        (requireActivity() as MainActivity).logFirebaseEvent(MainActivity.FST_TYPE_TEXT)
        runIfConnected {
            startActivity(Intent(requireActivity(), ActivityInputText::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed here, not in onDestroyView, so it outlives the view for as long
        // as the fragment exists.
        adView?.destroy()
    }

    /**
     * Wraps the redraw in runOnUiThread so that handler callbacks touch views on the main thread.
     * Once the fragment is detached, activity is null and nothing runs.
     */
    val refreshAction: () -> Unit = {
        activity?.runOnUiThread {
            refreshConnectionStatus()
        }
    }

    /**
     * Every key press goes through this path: the connection check, then sendKey with
     * refreshAction as the completion callback.
     */
    fun executeKeyAction(code: Int) = runIfConnected {
        viewModel.sendKey(code, requireActivity(), refreshAction)
    }

    /**
     * Skips runIfConnected; its only caller, the observer, checks the connection before the 200 ms
     * delay and checks isAdded after it.
     */
    private fun executeKeyOpenChannel() {
        viewModel.sendKey(
            KeyActionConstants.OPEN_CHANNEL,
            requireActivity(),
            refreshAction
        )
    }

    @SuppressLint("WrongConstant")
    fun vibrate() {
        // A stored mode of -1 turns vibration off. A missing key or null preferences counts as 1,
        // so vibration is on.
        if ((AppPreferences.preferences?.getInt("KEY_VIBRATION_MODE", 1) ?: 1) == -1) return
        val vibrator =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
            } else {
                context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }

        // Cancelling first makes a quick second tap restart a full 100 ms one-shot instead of
        // stacking on the one still running.
        vibrator?.cancel() // reset vibrator
        vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    private fun sendDirection(direction: TouchDirection) {
        viewModel.sendDirection(direction, requireActivity(), refreshAction)
    }

    private fun refreshConnectionStatus() {
        if (context?.let { RemoteManager.getInstance(it).getConnectionStatus() } == true) {
            // When connected, both icons get the connect drawable and the name comes from
            // connectedDevice; a null device leaves the name empty.
            binding.imgStatus.setImageResource(R.drawable.ic_status_tv_connect)
            binding.imgSignal.setImageResource(R.drawable.ic_status_tv_connect)
            context?.let {
                binding.tvDeviceName.text =
                    RemoteManager.getInstance(it).connectedDevice?.friendlyName
            }
        } else {
            // When disconnected, the "tap to connect" text replaces the device name and both icons
            // show the off state.
            binding.imgStatus.setImageResource(R.drawable.ic_status_tv_disconnect)
            binding.tvDeviceName.setText(R.string.txt_tap_to_connect)
            binding.imgSignal.setImageResource(R.drawable.signal_tv_off)
        }
    }

    override fun onDestroyView() {
        try {
            context?.unregisterReceiver(connectivityReceiver)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
        super.onDestroyView()
    }

    /** Shows the connected TV's name; the TV can be changed or disconnected from here. */
    fun openConnectionDeviceDialog(context: Context, screen: RemoteControlFragment) {
        val manager = RemoteManager.getInstance(context)
        AlertDialog.Builder(context, R.style.MyAlertDialogTheme2)
            .setTitle(manager.connectedDevice?.friendlyName)
            .setPositiveButton(R.string.btn_change_tv) { _, _ ->
                screen.startActivity(Intent(context, ActivityConnectDevices::class.java))
            }
            .setNegativeButton(R.string.btn_disconnect) { _, _ ->
                manager.disconnectDevice()
                screen.refreshConnectionStatus()
            }
            .show()
    }

    /**
     * Lets other code hold a back press as a plain () -> Unit. Invoking it goes through
     * executeKeyAction and therefore through its connection check.
     */
    class BackAction(private val screen: RemoteControlFragment) : () -> Unit {
        override fun invoke() = screen.executeKeyAction(KeyActionConstants.BACK)
    }

    companion object {
        /**
         * This is the default value for the constructor argument.
         */
        const val NONE = 0
    }
}
