package unnamed

import com.mirotor.remoterokutv.screen.ads.AdsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Retries a failed lifetime product query: waits, then asks again with the same parameters. */
class InAppDetailsCoroutine(private val activity: AdsActivity, private val queryParams: qp1) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(AdsActivity.RETRY_DELAY_MS)
        activity.billingClient.E(queryParams, InAppQueryListener(activity, queryParams))
    }
}
