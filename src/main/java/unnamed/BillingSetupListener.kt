/*
 * Tracks the billing client's connection for an AdsActivity. When setup finishes with OK, it logs
 * a "billing_connect_success" analytics event and asks AdsActivity to query products. Any other
 * response code, and any later disconnect, starts reconnectBilling with STATE_NONE in the
 * activity's lifecycleScope, so a pending retry is cancelled once the activity is destroyed.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import kotlinx.coroutines.launch

class BillingSetupListener(private val activity: AdsActivity) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        AppLogger.log("onBillingSetupFinished: ${billingResult.responseCode}, ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.firebaseAnalytics.logEvent("billing_connect_success", Bundle())
            AdsActivity.queryProducts(activity)
        } else {
            activity.lifecycleScope.launch {
                activity.reconnectBilling(AdsActivity.STATE_NONE)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        AppLogger.log("onBillingServiceDisconnected")
        activity.lifecycleScope.launch {
            activity.reconnectBilling(AdsActivity.STATE_NONE)
        }
    }
}
