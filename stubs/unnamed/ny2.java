// Stand-in for Play Billing's client calls under their obfuscated names (ny2); the stand-in client is th.
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.a;

public abstract class ny2 extends BillingClient {
    /** startConnection */
    public abstract void H(BillingClientStateListener listener);

    /** queryProductDetailsAsync */
    public abstract void E(qp1 params, ProductDetailsResponseListener listener);

    /** launchBillingFlow */
    public abstract a v(Activity activity, vh params);

    public abstract void acknowledge(t0 params, AcknowledgePurchaseResponseListener listener);
}
