/*
 * Handles the result of the subscription product-details query for an AdsActivity. It logs the
 * response code, list size and debug message. On OK it logs a success analytics event and passes
 * the list to handleProductDetails.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import kotlinx.coroutines.launch

class SubsQueryResultListener(
  private val activity: AdsActivity,
  private val querySubsParams: qp1
) : ProductDetailsResponseListener {
  override fun onProductDetailsResponse(
    billingResult: BillingResult,
    productDetailsList: ArrayList<un1>
  ) {
    AppLogger.log("queryProductDetailsAsync(Sub): ${billingResult.responseCode}, ${productDetailsList.size}, ${billingResult.debugMessage}")
    when (billingResult.responseCode) {
      BillingClient.BillingResponseCode.OK -> {
        activity.firebaseAnalytics.logEvent("purchase_sub_query_success", null)
        activity.handleProductDetails(productDetailsList)
      }
      else -> {
        // Any code other than OK retries the query with the same parameters, in a coroutine bound
        // to the activity's lifecycle.
        activity.lifecycleScope.launch {
          activity.retryProductQuery(querySubsParams)
        }
      }
    }
  }
}
