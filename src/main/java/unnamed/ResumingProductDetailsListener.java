/*
 * Bridges the billing client's callback to a suspended coroutine. The listener holds the
 * continuation and resumes it with the product list it receives, after logging the response code
 * and the list size.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.mirotor.remoterokutv.screen.ads.AdsActivity;

import java.util.ArrayList;

import kotlinx.coroutines.CancellableContinuationImpl;

/** Resumes a suspended product query (AdsActivity.queryProductDetails) with the products found; none when it failed. */
public final class ResumingProductDetailsListener implements ProductDetailsResponseListener {
    public final AdsActivity activity;
    public final String productType;
    public final CancellableContinuationImpl<Object> continuation;

    public ResumingProductDetailsListener(AdsActivity activity, String productType, CancellableContinuationImpl<Object> continuation) {
        this.activity = activity;
        this.productType = productType;
        this.continuation = continuation;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, ArrayList<un1> productDetailsList) {
        AppLogger.log("queryProductDetails(" + productType + "): " + billingResult.getResponseCode() + ", " + productDetailsList.size());
        // Only an active continuation is resumed, so an answer after cancellation, or a second
        // answer, does nothing. The list is passed on whatever the response code is.
        if (continuation.isActive()) continuation.resumeWith(productDetailsList);
    }
}
