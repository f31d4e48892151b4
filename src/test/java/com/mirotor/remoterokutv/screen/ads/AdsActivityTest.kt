/*
 * Robolectric tests for AdsActivity, the paywall screen, driven through th and un1. Before each
 * test three products are added to th.catalogue. After each test the catalogue, th.launchedFlows
 * and th.acknowledgedTokens are cleared, because they live on th rather than on a test instance
 * and would otherwise carry over. The tests check the price labels, which product each button
 * launches, and how delivered purchase results change toasts, analytics events, the ad-free
 * preference and whether the screen closes. They also cover the legal links, back handling with
 * the delayed close button, and the retry of failed product queries.
 */
package com.mirotor.remoterokutv.screen.ads

import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ActivityCallbacks
import unnamed.AppPreferences
import unnamed.th
import unnamed.un1
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsActivityTest {
    /**
     * Builds a "subs" un1 with a single offer whose token is "offer-" plus the id, holding the
     * given un1.b phases in order; the yearly flow's token is checked against this format.
     */
    private fun sub(id: String, vararg phases: un1.b) = un1(id, "subs", listOf(un1.d("offer-$id", un1.c(phases.toList()))), null)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun open() = Robolectric.buildActivity(AdsActivity::class.java).setup().get()
    private fun events() = FirebaseAnalytics.getLoggedEvents().map { it.first }

    @Before
    fun catalogue() {
        th.catalogue += listOf(
            sub("sub_monthly", un1.b("$1.99", 1_990_000)),
            sub("sub_yearly_0917", un1.b("Free", 0), un1.b("$9.99", 9_990_000)),
            un1("inapp_lifetime", "inapp", null, un1.a("$19.99")),
        )
    }

    @After
    fun clear() {
        th.catalogue.clear()
        th.launchedFlows.clear()
        th.acknowledgedTokens.clear()
    }

    @Test
    fun a13_pricesPurchaseFlowsAndTheirResults() {
        val a = open()
        val b = a.binding
        assertEquals("Monthly: $1.99", b.btnMonthly.text.toString())
        assertEquals(View.VISIBLE, b.btnMonthly.visibility)
        assertEquals("Yearly: $9.99", b.btnSubscription.text.toString())
        assertEquals("Lifetime: $19.99", b.btnLifetime.text.toString())

        b.btnMonthly.performClick()
        b.btnSubscription.performClick()
        b.btnOption.performClick()
        // Each tap appends one entry to th.launchedFlows, so the order of products here is the
        // order of the taps; the option button launches the lifetime product.
        assertEquals(listOf("sub_monthly", "sub_yearly_0917", "inapp_lifetime"), th.launchedFlows.map { it.products[0].productDetails.c })
        assertEquals("offer-sub_yearly_0917", th.launchedFlows[1].products[0].offerToken)

        // A USER_CANCELED result with no purchases must count as a failure: fail toast, the
        // purchase_inapp_fail event, no ad-free flag and the screen left open. idle() lets any
        // main-looper work queued by the delivery run before these checks.
        th.deliverPurchases(BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null)
        idle()
        assertEquals(a.getString(com.mirotor.remoterokutv.R.string.purchase_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(events().contains("purchase_inapp_fail"))
        assertFalse(AppPreferences.isAdFree())
        assertFalse(a.isFinishing)

        // Across the two tests, a Purchase whose first argument is 1 sets is_inapp_purchased and
        // closes the screen, while 2 only logs purchase_in_pending_state and sets no flag.
        th.deliverPurchases(BillingResult(BillingResponseCode.OK, ""), listOf(Purchase(1, "token-1", false)))
        idle()
        assertEquals(a.getString(com.mirotor.remoterokutv.R.string.purchase_success), ShadowToast.getTextOfLatestToast())
        assertTrue(AppPreferences.preferences!!.getBoolean("is_inapp_purchased", false))
        assertTrue(a.isFinishing)
        // The acknowledgement arrives asynchronously, so this polls up to 100 times at 20 ms,
        // about two seconds, before asserting the token.
        for (i in 0 until 100) if (th.acknowledgedTokens.isEmpty()) Thread.sleep(20)
        assertEquals(setOf("token-1"), th.acknowledgedTokens)
    }

    @Test
    fun pendingPurchaseSetsNoFlag_linksBackAndClose() {
        val a = open()
        th.deliverPurchases(BillingResult(BillingResponseCode.OK, ""), listOf(Purchase(2, "token-2", false)))
        idle()
        assertFalse(AppPreferences.isAdFree())
        assertTrue(events().contains("purchase_in_pending_state"))

        a.binding.tvPrivacy.performClick()
        assertEquals("https://app-maker.example/privacy-policy", shadowOf(a).nextStartedActivity.dataString)
        a.binding.tvTerms.performClick()
        assertEquals("https://app-maker.example/terms-of-use", shadowOf(a).nextStartedActivity.dataString)
        // Back alone does not finish the screen, and the close button starts INVISIBLE; only after
        // 3000 ms of looper time does a click on it finish the activity.
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals(View.INVISIBLE, a.binding.btnAction.visibility)
        idleFor(3000)
        a.binding.btnAction.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun failedQueriesAreRetried() {
        val a = open()
        // The replacement client comes from th built with null, so the queries it makes right away
        // fail and the labels keep the $1.99 from the first load.
        a.billingClient = th(null, a, ActivityCallbacks(a)) // not connected: its queries fail
        // The catalogue is swapped for different prices so that the retried query's result can be
        // told apart from the first load.
        th.catalogue.clear()
        th.catalogue += listOf(sub("sub_monthly", un1.b("$2.49", 2_490_000)), un1("inapp_lifetime", "inapp", null, un1.a("$24.99")))
        AdsActivity.queryProducts(a)
        idle()
        assertEquals("Monthly: $1.99", a.binding.btnMonthly.text.toString())
        a.billingClient.H(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // Once H has been called on the client, idling for RETRY_DELAY_MS runs the retry, and the
        // labels pick up $2.49 and $24.99 from the swapped catalogue.
        idleFor(AdsActivity.RETRY_DELAY_MS)
        assertEquals("Monthly: $2.49", a.binding.btnMonthly.text.toString())
        assertEquals("Lifetime: $24.99", a.binding.btnLifetime.text.toString())
    }
}
