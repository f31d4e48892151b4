// Stand-in for Play Billing's client (obfuscated name th): connects at once, answers queries from a catalogue, answers unpaid.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class th extends ny2 {
    /** The products the store offers; a run or test fills it. Empty by default. */
    public static final List<un1> catalogue = Collections.synchronizedList(new ArrayList<>());
    /** Every purchase flow launched, oldest first; none of them shows anything or ends by itself. */
    public static final List<vh> launchedFlows = Collections.synchronizedList(new ArrayList<>());
    /** The purchase tokens acknowledged so far. */
    public static final Set<String> acknowledgedTokens = Collections.synchronizedSet(new HashSet<>());

    private static final Set<String> deliveredTokens = Collections.synchronizedSet(new HashSet<>());
    private static volatile th current;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean connected;

    /** The first argument is not used. */
    public th(Object unused, Context context, PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
        current = this;
    }

    /**
     * What a purchase flow would report: hands the result and purchases to the listener of the client made last, on
     * the main looper. Only a test calls this; nothing else ever completes a purchase.
     */
    public static void deliverPurchases(BillingResult result, List<Purchase> purchases) {
        th client = current;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                deliveredTokens.add(purchase.c());
            }
        }
        client.main.post(() -> client.purchasesListener.onPurchasesUpdated(result, purchases));
    }

    @Override
    public void H(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(ok()));
    }

    @Override
    public void E(qp1 params, ProductDetailsResponseListener listener) {
        ArrayList<un1> found = new ArrayList<>();
        BillingResult result = connected ? ok() : disconnected();
        if (connected) {
            synchronized (catalogue) {
                for (qp1.b product : params.products) {
                    for (un1 details : catalogue) {
                        if (details.c.equals(product.a) && details.f.equals(product.b)) {
                            found.add(details);
                        }
                    }
                }
            }
        }
        main.post(() -> listener.onProductDetailsResponse(result, found));
    }

    @Override
    public a v(Activity activity, vh params) {
        if (!connected) {
            return new a(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
        }
        if (params.products.isEmpty() || params.products.contains(null)) {
            return new a(BillingResponseCode.DEVELOPER_ERROR, "No product details to buy.");
        }
        launchedFlows.add(params);
        return new a(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledge(t0 params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result;
        if (!connected) {
            result = disconnected();
        } else if (params.a == null || !deliveredTokens.contains(params.a)) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        } else {
            acknowledgedTokens.add(params.a);
            result = ok();
        }
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }
}
