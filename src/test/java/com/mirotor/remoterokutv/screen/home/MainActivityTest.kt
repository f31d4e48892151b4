/*
 * Robolectric tests for MainActivity, the home screen with bottom navigation. setUp clears
 * FirebaseAnalytics' logged events and points discovery at loopback. start() builds the activity
 * and idles the main looper. started() drains the activities launched so far, so each call
 * consumes what it returns. The tests check the opening tab and session counting, and when the
 * paywall opens given the session counter and purchase flags. They also check auto-connect to the
 * saved TV, opening cast and settings screens, and scheduling, firing and refusing the reminder
 * alarm.
 */
package com.mirotor.remoterokutv.screen.home

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.standin.StandInTv
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import com.mirotor.remoterokutv.screen.home.media_cast.MediaCastActivity
import com.mirotor.remoterokutv.screen.home.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import unnamed.AppPreferences
import unnamed.MediaCastFragment
import unnamed.MediaType
import unnamed.RemoteControlFragment
import unnamed.RemoteManager
import unnamed.waitFor
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events get() = FirebaseAnalytics.getLoggedEvents().map { it.first }
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() {
        FirebaseAnalytics.getLoggedEvents().clear()
        // discovery, if any, goes to loopback, where no TV answers
        System.setProperty(SSDPDiscoveryProvider.ADDRESS_PROPERTY, "127.0.0.1:9")
    }

    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The sequence ends at the first null from nextStartedActivity, and each element taken is
     * removed, so a later call only sees activities started after this one.
     */
    private fun started(activity: MainActivity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun startShowsRemoteTabCountsSessionAndOpensPaywall() {
        val activity = start()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(R.id.action_remote, nav.selectedItemId)
        // The remote item is disabled while it is the selected tab.
        assertFalse(nav.menu.getItem(0).isEnabled)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_container) is RemoteControlFragment)
        // With no stored counter the first start records session 1, which opens the paywall and
        // logs force_remove_ads.
        assertEquals(1, AppPreferences.prefs!!.getInt("session_counter", 0))
        assertTrue(events.containsAll(listOf("session_counter_1", "force_remove_ads")))
        assertEquals(listOf(AdsActivity::class.java.name), started(activity))
        nav.selectedItemId = R.id.action_cast
        shadowOf(Looper.getMainLooper()).idle()
        val cast = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as MediaCastFragment
        // The cast tab's remove-ads entry opens the paywall for free users
        cast.binding.btnRemoveAds.performClick()
        // Only the new paywall start is returned, since the first one was consumed above.
        assertEquals(listOf(AdsActivity::class.java.name), started(activity))
        assertTrue("mirror_remove_ads" in events)
    }

    @Test
    fun paywallOnlyAtSessionRanksAndUnlessPurchased() {
        val prefs = AppPreferences.editor!!
        // A stored 3 becomes session 4 on start, which logs session_counter_4 and opens no
        // paywall.
        prefs.putInt("session_counter", 3).commit()
        assertEquals(emptyList<String>(), started(start()))
        assertTrue("session_counter_4" in events)
        // A stored 25 with force_show_sub_rank_max 30 becomes session 26, which logs
        // session_counter_20_up and opens the paywall.
        prefs.putInt("session_counter", 25).putLong("force_show_sub_rank_max", 30L).commit()
        assertEquals(listOf(AdsActivity::class.java.name), started(start()))
        assertTrue("session_counter_20_up" in events)
        for (flag in listOf("is_inapp_purchased", "is_sub_purchased")) {
            // clear() first drops the earlier keys, so each pass has just one purchase flag and a
            // counter of 1; either flag alone stops the paywall and hides the cast tab's
            // remove-ads button.
            prefs.clear().putInt("session_counter", 1).putBoolean(flag, true).commit()
            val activity = start()
            assertEquals(emptyList<String>(), started(activity))
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_cast
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse((activity.supportFragmentManager.findFragmentById(R.id.frame_container) as MediaCastFragment).binding.btnRemoveAds.isShown)
        }
    }

    @Test
    fun autoConnectAsksForTheSavedTvUnlessTurnedOff() {
        val manager = RemoteManager.getInstance(app)
        val prefs = AppPreferences.editor!!.putString("KEY_LAST_CONNECTED_DEVICE", "{\"id\":\"tv-1\"}")
        // Each triple is (auto-connect mode, default flag, expected pendingDevice). Mode 1 asks
        // for tv-1 even with the default off, mode 0 asks only when the default is on, and mode 0
        // with the default off leaves nothing pending.
        for ((mode, default, pending) in listOf(Triple(1, false, "tv-1"), Triple(0, true, "tv-1"), Triple(0, false, null))) {
            // pendingId sits on the shared manager and would otherwise carry over from the
            // previous pass.
            manager.pendingId = null
            prefs.putInt("KEY_AUTO_CONNECT_MODE", mode).putBoolean("KEY_DEFAULT_AUTO_CONNECT", default).commit()
            assertEquals(pending, start().pendingDevice)
        }
        manager.discoveryManager?.stop()
        manager.pendingId = null
    }

    // The auto-connect at start connects to the saved TV in the background, and the remote shows it
    @Test
    fun autoConnectShowsTheSavedTvOnTheRemote() {
        val tv = StandInTv().start()
        try {
            val info = URL("http://127.0.0.1:${tv.port()}/query/device-info").readText()
            // The saved id must match the udn the TV reports in its device info, or auto-connect
            // would not recognise it.
            val id = Regex("<udn>(.*?)</udn>").find(info)!!.groupValues[1]
            AppPreferences.editor!!.putString("KEY_LAST_CONNECTED_DEVICE", "{\"id\":\"$id\"}").putInt("KEY_AUTO_CONNECT_MODE", 1).commit()
            val remote = start().supportFragmentManager.findFragmentById(R.id.frame_container) as RemoteControlFragment
            waitFor { remote.binding.tvDeviceName.text.toString() == "Stand-in TV" }
        } finally {
            // Resets the shared manager so no discovery, connection or pending id leaks into later
            // tests.
            RemoteManager.getInstance(app).run { discoveryManager?.stop(); disconnectDevice(); pendingId = null }
            tv.stop()
        }
    }

    @Test
    fun castScreensOpenDirectlyWhenNoInterstitialLoaded() {
        // At session 6 a fullscreen ad is requested; the request fails here, so cast screens open
        // straight away.
        AppPreferences.editor!!.putInt("session_counter", 5).commit()
        val activity = start()
        assertTrue(events.containsAll(listOf("ads_fullscreen_request", "ads_fullscreen_request_fail")))
        activity.startCastMediaActivity(MediaType.VIDEO)
        val cast = shadowOf(activity).nextStartedActivity
        assertEquals(MediaCastActivity::class.java.name, cast.component?.className)
        assertEquals(MediaType.VIDEO, cast.getSerializableExtra("KEY_MEDIA_TYPE"))
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Choosing settings launches SettingsActivity while the selection stays on the remote tab.
        nav.selectedItemId = R.id.action_settings
        assertEquals(listOf(SettingsActivity::class.java.name), started(activity))
        assertEquals(R.id.action_remote, nav.selectedItemId)
    }

    @Test
    fun reminderIsAskedScheduledAndFires() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val asked = start()
        // Without POST_NOTIFICATIONS the first start asks for it and schedules nothing.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(asked).lastRequestedPermission.requestedPermissions[0])
        assertNull(alarms.peekNextScheduledAlarm())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val before = System.currentTimeMillis()
        start()
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The trigger time must fall between 120000 ms after the moment before start and 120000 ms
        // after now, so about two minutes after start.
        assertTrue(alarm.triggerAtMs - before in 120_000..System.currentTimeMillis() - before + 120_000)
        // Firing the alarm posts one notification and sets KEY_IS_FIRE_ALARM.
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertTrue(AppPreferences.prefs!!.getBoolean("KEY_IS_FIRE_ALARM", false))
        assertTrue(events.containsAll(listOf("notify_permission_request", "notify_trick_no_1")))
    }

    @Test
    fun exactAlarmDialogWhenNotAllowedAndItsCancelIsKept() {
        // When exact alarms are not allowed, start shows a dialog instead of scheduling;
        // cancelling it stores KEY_REJECTED_ALARM_PERMISSION.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        assertTrue("alarm_permission_show_dialog" in events)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<android.view.View>(R.id.cancel_button)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(AppPreferences.prefs!!.getBoolean("KEY_REJECTED_ALARM_PERMISSION", false))
        // The events are cleared so the check below only sees the second start, which must neither
        // show the dialog nor schedule an alarm.
        FirebaseAnalytics.getLoggedEvents().clear()
        start()
        assertFalse("alarm_permission_show_dialog" in events)
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
