/*
 * Robolectric tests for ActivityConnectDevices, the TV picker, and for RemoteManager's device
 * list. setUp points SSDPDiscoveryProvider at a loopback address and resets the shared
 * RemoteManager singleton's devices, connection and lastUpdateTime, so earlier tests leave nothing
 * behind; it also reports Wi-Fi as on. tearDown stops discovery and every StandInTv made through
 * tv(). The tests cover listing found TVs, the retry schedule when none answer, and waiting for
 * Wi-Fi. They also cover connecting, saving and reconnecting to the last TV, the failure dialog,
 * and the sorting and de-duplication done by updateDeviceList.
 */
package com.mirotor.remoterokutv.screen.connect

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.RokuService
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.standin.StandInTv
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.AppPreferences
import unnamed.RemoteManager
import unnamed.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivityConnectDevicesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the process-wide instance the activity also uses, which is why setUp clears its
     * state by hand.
     */
    private val manager = RemoteManager.getInstance(app)
    private val tvs = mutableListOf<StandInTv>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // no TV answers here; each test's TVs add their own loopback addresses
        System.setProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY, "127.0.0.1:9")
        manager.devices.clear()
        manager.connectedDevice = null
        manager.lastUpdateTime = 0
        wifi(true)
    }

    @After
    fun tearDown() {
        manager.discoveryManager?.stop()
        tvs.forEach { it.stop() }
    }

    /**
     * Each TV is recorded so tearDown can stop it even when an assertion fails first.
     */
    private fun tv(name: String, host: String) = StandInTv(name, host).start().also { tvs += it }

    /**
     * Builds new capabilities for the active network: with on they carry TRANSPORT_WIFI, with off
     * they carry no transport at all.
     */
    private fun wifi(on: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun events() = FirebaseAnalytics.getLoggedEvents().map { it.first }

    private fun screen() = Robolectric.buildActivity(ActivityConnectDevices::class.java).setup().get()

    /**
     * Waits for exactly one listed TV, then idles 100 ms so its row is laid out and can be
     * clicked.
     */
    private fun listedTv(): ActivityConnectDevices {
        val activity = screen()
        waitFor { activity.dataBing.deviceList.adapter!!.itemCount == 1 }
        looper.idleFor(Duration.ofMillis(100))
        return activity
    }

    @Test
    fun scanListsTheTvsWithBannerAndBackCloses() {
        val tv = tv("Living Room", "127.0.0.2")
        tv("Bedroom", "127.0.0.3")
        val activity = screen()
        val b = activity.dataBing
        // A free user gets an AdView as the banner container's first child.
        assertTrue(b.adContainer.getChildAt(0) is AdView)

        waitFor { b.deviceList.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, b.deviceList.visibility)
        assertEquals(View.GONE, b.searchingLayout.visibility)
        // Bedroom is listed first although it was started second, so the list is ordered by name
        // and not by discovery.
        assertEquals(listOf("Bedroom", "Living Room"), activity.devices.map { it.device?.friendlyName })
        // The TV log shows the search request that discovery sent.
        assertTrue(tv.received().contains("M-SEARCH roku:ecp"))

        b.header.btnBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scanShowsWifiNameRetriesTwiceThenStopsAndRefreshStartsAgain() {
        // Granting fine location and setting an SSID are what let the screen show the Wi-Fi name.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(
            ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("HomeNet"); shadowOf(this).setNetworkId(1) })
        val activity = screen()
        val b = activity.dataBing
        assertEquals(View.VISIBLE, b.searchingLayout.visibility)
        assertEquals("Wi-Fi: HomeNet", b.wifiName.text.toString())
        looper.idleFor(Duration.ofMillis(6000))
        assertEquals(1, activity.retryCount)
        looper.idleFor(Duration.ofMillis(8000))
        assertEquals(2, activity.retryCount)
        assertEquals(View.VISIBLE, b.searchingLayout.visibility)
        looper.idleFor(Duration.ofMillis(6000))
        assertEquals(View.VISIBLE, b.swipeRefresh.visibility)
        assertFalse(activity.isSearching)
        assertTrue(events().containsAll(listOf("scan_request_org", "scan_request_retry_1", "scan_request_retry_2")))

        // Retry resets the count to 0 and searches again. Cancel stops the search, and a refresh
        // starts it once more.
        b.btnRetry.performClick()
        assertEquals(0, activity.retryCount)
        assertEquals(View.VISIBLE, b.searchingLayout.visibility)
        b.btnCancel.performClick()
        assertEquals(View.VISIBLE, b.swipeRefresh.visibility)
        assertFalse(activity.isSearching)
        unnamed.RefreshListener(activity).onRefresh()
        assertTrue(activity.isSearching)
    }

    @Test
    fun withoutWifiNothingScansUntilWifiComesBack() {
        // A subscription flag is set, so the banner container is GONE here.
        AppPreferences.editor!!.putBoolean("is_sub_purchased", true).commit()
        wifi(false)
        val activity = screen()
        val b = activity.dataBing
        assertEquals(View.VISIBLE, b.noWifiLayout.visibility)
        assertFalse(activity.isSearching)
        assertEquals(View.GONE, b.adContainer.visibility)
        b.btnSettings.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        wifi(true)
        // The screen stays idle until this connectivity broadcast, once the looper runs, finds
        // Wi-Fi again and starts the search.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        looper.idle()
        assertTrue(activity.isSearching)
        assertEquals(View.VISIBLE, b.searchingLayout.visibility)
    }

    @Test
    fun tapConnectsClosesSavesTheTvAndReconnectFindsItAgain() {
        // With no TV saved yet, reconnect() has nothing to reconnect to and returns false.
        assertFalse(manager.reconnect())
        val tv = tv("Living Room", "127.0.0.2")
        val activity = listedTv()
        activity.dataBing.deviceList.getChildAt(0).performClick()
        waitFor { activity.isFinishing }
        // Connecting stores the TV as JSON with its name and ip under KEY_LAST_CONNECTED_DEVICE.
        val saved = JSONObject(AppPreferences.preferences!!.getString("KEY_LAST_CONNECTED_DEVICE", null)!!)
        assertEquals("Living Room", saved.getString("name"))
        assertEquals("127.0.0.2", saved.getString("ip"))
        assertTrue(tv.received().contains("GET /query/device-info"))
        assertTrue(events().contains("connect_request_success"))

        // the home screen's auto-connect on a later start
        manager.disconnectDevice()
        // Clearing the devices, zeroing lastUpdateTime and stopping discovery leave reconnect()
        // with only the saved JSON to go on, so it has to find the TV again.
        manager.devices.clear()
        manager.lastUpdateTime = 0
        manager.discoveryManager?.stop()
        assertTrue(manager.reconnect())
        // reconnect() returns before the connection is made, so the test waits for the connection
        // status.
        waitFor { manager.getConnectionStatus() == true }
        assertEquals("Living Room", manager.connectedDevice?.friendlyName)
    }

    @Test
    fun failedConnectShowsTheFailDialogWithItsFaqLink() {
        val tv = tv("Living Room", "127.0.0.2")
        val activity = listedTv()
        // Stopping the TV after it has been listed makes the tap's connection attempt fail.
        tv.stop()
        activity.dataBing.deviceList.getChildAt(0).performClick()
        waitFor { activity.failDialog?.isShowing == true }
        val dialog = activity.failDialogBinding!!
        assertEquals(app.getString(R.string.toast_connect_fail_content), dialog.failMsg.text.toString())
        assertFalse(activity.isFinishing)

        dialog.icHelp.performClick()
        assertEquals("https://apps.example/tv-remote#faq", shadowOf(activity).nextStartedActivity.dataString)
        dialog.agree.performClick()
        assertFalse(activity.failDialog!!.isShowing)
    }

    @Test
    fun listIsSortedByNameWithOneEntryPerAddressAndLosesRemovedTvs() {
        // A new RemoteManager is used here instead of the singleton, so this test shares no state
        // with the others.
        val m = RemoteManager()
        fun device(name: String, ip: String) = ServiceDescription().let { d ->
            d.friendlyName = name; d.ipAddress = ip
            ConnectableDevice(d).apply { addService(RokuService(d)) }
        }
        m.updateDeviceList(device("Kitchen", "127.0.0.3"))
        m.updateDeviceList(device("bedroom", "127.0.0.2"))
        // Adding Kitchen again at the same address leaves one entry. "bedroom" comes before
        // "Kitchen" although 'b' sorts after 'K' in plain character order, so the ordering ignores
        // case.
        m.updateDeviceList(device("Kitchen", "127.0.0.3"))
        assertEquals(listOf("bedroom", "Kitchen"), m.devices.map { it.friendlyName })
        // lastUpdateTime is zeroed before the removal, as setUp and the reconnect test also do,
        // and the removal then takes effect at once.
        m.lastUpdateTime = 0
        m.onDeviceRemoved(null, m.devices[0])
        assertEquals(listOf("Kitchen"), m.devices.map { it.friendlyName })
    }
}
