package unnamed

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import com.mirotor.remoterokutv.R
import com.mirotor.remoterokutv.screen.ads.AdsActivity
import kotlinx.coroutines.launch

// Handles the result of queryProductDetailsAsync for in-app products.
// On success: updates the lifetime button with the product price.
// On failure: launches a coroutine on the activity's lifecycle scope with the query parameters.
class InAppQueryListener(
    val activity: AdsActivity,
    val queryParams: qp1
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, list: ArrayList<un1?>) {
        AppLogger.log("queryProductDetailsAsync(InApp): ${billingResult.responseCode}, ${list.size}, ${billingResult.debugMessage}")
        if (billingResult.responseCode == 0) {
            if (list.isNotEmpty()) {
                activity.firebaseAnalytics.logEvent("purchase_inapp_query_success", null)
                val productDetails = list[0]
                activity.inAppProductDetails = productDetails
                val formattedPrice = productDetails?.offerDetails()?.formattedPrice
                val ctaText = activity.getString(R.string.ads_btn_lifetime, formattedPrice)
                AppLogger.log("productDetails(InApp): price = $formattedPrice => $ctaText")
                (activity.getDataBinding() as OnboardingBinding).btnLifetime.setText(ctaText)
                return
            }
            activity.firebaseAnalytics.logEvent("purchase_inapp_query_empty", null)
            return
        }

        activity.lifecycleScope.launch(block = InAppDetailsCoroutine(activity, queryParams))
    }
}
