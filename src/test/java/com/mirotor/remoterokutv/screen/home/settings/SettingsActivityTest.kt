/*
 * Checks the settings screen under Robolectric: switches that persist to AppPreferences, rows that
 * start link, chooser or paywall intents, the banner and the free/premium split, and the store
 * listing's fallback. Started intents are read from the activity's shadow, and preferences are
 * read directly to see what was stored.
 */
package com.mirotor.remoterokutv.screen.home.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    /**
     * nextStartedActivity removes the intent it returns, so each call reads the next intent that
     * was started.
     */
    private fun started(a: SettingsActivity) = shadowOf(a).nextStartedActivity
    private fun prefs() = AppPreferences.preferences!!

    @Test
    fun a12_switchesPersistLinksOpenBackCloses() {
        val a = open()
        val b = a.binding
        // Vibration starts on; a click turns it off and stores -1, not 0.
        assertTrue(b.switchVibration.isChecked)
        b.btnVibration.performClick()
        assertFalse(b.switchVibration.isChecked)
        assertEquals(-1, prefs().getInt("KEY_VIBRATION_MODE", 1))
        b.btnAutoConnect.performClick()
        // Auto-connect is stored as 1 once turned on, and here the click is allowed without a
        // purchase.
        assertEquals(1, prefs().getInt("KEY_AUTO_CONNECT_MODE", 0))
        // Each row is clicked and must start a view intent for exactly its address.
        mapOf(
            b.btnPrivacy to "https://app-maker.example/privacy-policy",
            b.btnTermOfUs to "https://app-maker.example/terms-of-use",
            b.btnManageSub to "https://play.google.com/store/account/subscriptions",
            b.btnRateUs to "market://details?id=com.mirotor.remoterokutv",
            b.btnAdsLg to "market://details?id=com.mirotor.remotelgtv",
        ).forEach { (row, url) -> row.performClick(); assertEquals(url, started(a).dataString) }
        b.btnContactUs.performClick()
        assertEquals(Intent.ACTION_CHOOSER, started(a).action)
        b.btnRemoveAds.performClick()
        assertEquals(AdsActivity::class.java.name, started(a).component!!.className)
        // Without the purchase flag, a banner is placed in the ad container.
        assertTrue(b.adContainer.getChildAt(0) is AdView) // A free user's banner
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.first == "settings_ads_lg_tv" })
        b.header.btnBack.performClick()
        assertTrue(a.isFinishing)
        // A new screen reads the stored values, so both switches keep their changed states.
        val again = open().binding
        assertFalse(again.switchVibration.isChecked)
        assertTrue(again.switchAutoConnect.isChecked)
    }

    @Test
    fun autoConnectNeedsPremiumOrDefault_purchaseHidesAdsAndBanner() {
        // With the default auto-connect flag off and no purchase, the click opens the paywall,
        // stores nothing and leaves the switch off.
        prefs().edit().putBoolean("KEY_DEFAULT_AUTO_CONNECT", false).commit()
        val a = open()
        assertFalse(a.binding.switchAutoConnect.isChecked)
        a.binding.btnAutoConnect.performClick()
        assertEquals(AdsActivity::class.java.name, started(a).component!!.className)
        assertEquals(0, prefs().getInt("KEY_AUTO_CONNECT_MODE", 0))
        assertFalse(a.binding.switchAutoConnect.isChecked)

        // Setting the purchase flag and reopening the screen hides the remove-ads row and the
        // banner, and lets auto-connect turn on.
        prefs().edit().putBoolean("is_sub_purchased", true).commit()
        val b = open().binding
        assertEquals(View.GONE, b.btnRemoveAds.visibility)
        assertEquals(View.GONE, b.adContainer.visibility)
        b.btnAutoConnect.performClick()
        assertTrue(b.switchAutoConnect.isChecked)
    }

    @Test
    fun storePageFallsBackToTheWebListing() {
        val a = open()
        // checkActivities(true) makes starting an unresolvable intent fail, so only the web
        // listing registered below can open, and the store listing must fall back to it.
        shadowOf(a.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mirotor.remotefiretv"))
        shadowOf(a.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Web" } })
        SettingsActivity.openStoreListing(a, "com.mirotor.remotefiretv", "settings_asd_fire_tv")
        assertEquals("http://play.google.com/store/apps/details?id=com.mirotor.remotefiretv", started(a).dataString)
    }
}
