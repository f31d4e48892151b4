// Stand-in for Play Billing's listener for the answer to a product details query.
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, ArrayList<un1> productDetailsList);
}
