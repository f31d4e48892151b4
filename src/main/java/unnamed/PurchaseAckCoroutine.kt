package unnamed

import com.android.billingclient.api.Purchase
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Acknowledges a completed purchase if needed and marks it in [h];
 * a pending purchase is only logged.
 */
suspend fun purchaseAckCoroutine(
    p: Purchase,
    h: SuccessFlag,
    activity: AdsActivity
) {
    when (p.b()) {
        // purchased
        1 -> {
            // Marked before the acknowledgement on IO: onPurchasesUpdated reads the flag as soon as launch returns.
            h.value = true
            if (!p.d()) {
                t0.a()
                val token = p.c()
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = t0()
                params.a = token
                val listener = ResponseHolder()
                withContext(Dispatchers.IO) {
                    activity.firebaseAnalytics.logEvent("purchase_ack_request_ads", null)
                    activity.billingClient.acknowledge(params, listener)
                }
            }
        }

        // pending
        2 -> {
            activity.firebaseAnalytics.logEvent(
                "purchase_in_pending_state",
                null
            )
        }
    }
}
