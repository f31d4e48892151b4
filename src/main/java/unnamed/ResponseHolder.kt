/*
 * Stores the latest acknowledgement result and logs its code and message. It stays null until the
 * billing client answers.
 */
package unnamed

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

/** Keeps the answer to a purchase acknowledgement. */
class ResponseHolder : AcknowledgePurchaseResponseListener {
    /**
     * Each answer replaces the previous one.
     */
    var result: BillingResult? = null

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        result = billingResult
        AppLogger.log("acknowledgePurchase: ${billingResult.responseCode}, ${billingResult.debugMessage}")
    }
}
