/*
 * Runs a paywall screen that offers monthly, yearly and lifetime purchases through a billing
 * client. onViewReady sets which button is highlighted, creates the analytics instance and the
 * billing client, then logs a billing_connect_request event and hands a BillingSetupListener to
 * the client. queryProducts sends one product query per product type. handleProductDetails stores
 * the yearly and monthly details and fills their price texts, and launchPurchase later builds
 * purchase parameters from the stored details. reconnectBilling and retryProductQuery repeat the
 * connection or the subscription query after RETRY_DELAY_MS unless the activity is finishing.
 */
package com.mirotor.remoterokutv.screen.ads;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirotor.remoterokutv.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import unnamed.ActionClickListener;
import unnamed.ActivityCallbacks;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;
import unnamed.BillingSetupListener;
import unnamed.ClickRouter;
import unnamed.DelayedRunnable;
import unnamed.InAppQueryListener;
import unnamed.IntentHelper;
import unnamed.NavigationClickListener;
import unnamed.OnboardingBinding;
import unnamed.PriceTextRunnable;
import unnamed.PrivacyClickListener;
import unnamed.ResumingProductDetailsListener;
import unnamed.RouterClickListener;
import unnamed.SubsQueryResultListener;
import unnamed.TermsClickListener;
import unnamed.ny2;
import unnamed.pc4;
import unnamed.qp1;
import unnamed.th;
import unnamed.un1;
import unnamed.vh;

public final class AdsActivity extends BaseActivity<OnboardingBinding> {
    public static final int STATE_NONE = 0;
    /** The extra naming where the paywall was opened from, and its value from the remote's remove-ads button. */
    public static final String KEY_SRC = "KEY_SRC";
    public static final String SRC_CONTROL_REMOVE_ADS = "control_remove_ads";
    /**
     * Wait of 2000 ms shared by reconnectBilling and retryProductQuery before their retry runs on
     * the main looper.
     */
    public static final long RETRY_DELAY_MS = 2000L;

    /**
     * Created in onViewReady; launchPurchase and handleProductDetails log through it without a
     * null check, so they depend on onViewReady having run first.
     */
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Assigned in onViewReady; getBillingClient returns it as is, so any call before then
     * dereferences null.
     */
    public ny2 billingClient;
    /**
     * Stored product details; launchPurchase only logs its request event while the one it needs is
     * still null. handleProductDetails fills the monthly and yearly ones.
     */
    public un1 monthlyProductDetails;
    public un1 yearlyProductDetails;
    public un1 inAppProductDetails;
    /**
     * Boxed copy of the last type passed to launchPurchase, null until the first call.
     */
    public Integer purchaseType;
    /**
     * Returned by isFullScreen; starts as true.
     */
    public boolean fullScreen = true;

    // Suspends until the product details query for the given product type delivers its result
    public static final Object queryProductDetails(AdsActivity activity, qp1 params, String productType, Continuation<Object> continuation) {
        // initCancellability runs before the continuation is handed to the listener, as
        // CancellableContinuationImpl requires.
        CancellableContinuationImpl continuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        continuationImpl.initCancellability();
        activity.getBillingClient().E(params, new ResumingProductDetailsListener(activity, productType, continuationImpl));
        // getResult returns the COROUTINE_SUSPENDED marker while the continuation has not been
        // resumed; the debug probe is then told and the marker goes back so the caller suspends.
        // If it was already resumed, the value itself comes back.
        Object result = continuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    // Queries the subscription products and the lifetime in-app product
    public static final void queryProducts(AdsActivity activity) {
        // The monthly and yearly IDs share one query with type subs, while inapp_lifetime is sent
        // in its own query with type inapp, so each query holds a single product type.
        qp1.a subsParamsBuilder = new qp1.a();
        qp1.b[] subsProducts = new qp1.b[2];
        qp1.b.a monthlyBuilder = new qp1.b.a();
        monthlyBuilder.a = "sub_monthly";
        monthlyBuilder.b = "subs";
        subsProducts[0] = monthlyBuilder.a();
        qp1.b.a yearlyBuilder = new qp1.b.a();
        yearlyBuilder.a = "sub_yearly_0917";
        yearlyBuilder.b = "subs";
        subsProducts[1] = yearlyBuilder.a();
        subsParamsBuilder.a(CollectionsKt.listOf(subsProducts));
        qp1 subsParams = new qp1(subsParamsBuilder);
        // The listener is given the same subsParams, the kind of params object retryProductQuery
        // later resends with a new SubsQueryResultListener.
        activity.getBillingClient().E(subsParams, new SubsQueryResultListener(activity, subsParams));

        qp1.a inAppParamsBuilder = new qp1.a();
        qp1.b.a lifetimeBuilder = new qp1.b.a();
        lifetimeBuilder.a = "inapp_lifetime";
        lifetimeBuilder.b = "inapp";
        inAppParamsBuilder.a(CollectionsKt.listOf(lifetimeBuilder.a()));
        qp1 inAppParams = new qp1(inAppParamsBuilder);
        activity.getBillingClient().E(inAppParams, new InAppQueryListener(activity, inAppParams));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ads_layout;
    }

    @Override
    public final void setupClickListeners() {
        // Each button gets a fresh listener holding this activity, through which the listener
        // reaches it.
        getBinding().btnOption.setOnClickListener(new ActionClickListener(1, this));
        getBinding().btnSubscription.setOnClickListener(new RouterClickListener(this, 0));
        getBinding().btnMonthly.setOnClickListener(new ClickRouter(1, this));
        getBinding().btnAction.setOnClickListener(new NavigationClickListener(0, this));
    }

    @Override
    public final void onViewReady() {
        SharedPreferences preferences = AppPreferences.preferences;
        // A missing preferences object counts as false, so the option button gets the highlighted
        // background by default; only a stored true moves it to the subscription button.
        if (preferences != null ? preferences.getBoolean("is_highlight_sub", false) : false) {
            getBinding().btnSubscription.setBackgroundResource(R.drawable.background_btn_ok);
            getBinding().btnOption.setBackgroundResource(R.drawable.background_btn_normal);
        } else {
            getBinding().btnSubscription.setBackgroundResource(R.drawable.background_btn_normal);
            getBinding().btnOption.setBackgroundResource(R.drawable.background_btn_ok);
        }

        getBinding().animationView.playAnimation();

        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback());

        IntentHelper.setClickListener(getBinding().tvPrivacy, new PrivacyClickListener(this));
        IntentHelper.setClickListener(getBinding().tvTerms, new TermsClickListener(this));

        // The runnable holds this activity and runs on the main looper 3000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(4, this), 3000L);

        // Must be assigned before the logEvent call below and before any purchase or
        // product-details handling.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        pc4 coroutineHelper = new pc4();
        ActivityCallbacks activityCallbacks = new ActivityCallbacks(this);

        // Built before getBillingClient is used on the following lines.
        billingClient = new th(coroutineHelper, this, activityCallbacks);

        this.firebaseAnalytics.logEvent("billing_connect_request", new Bundle());

        // A fresh BillingSetupListener is passed here, as reconnectBilling does for each retry.
        getBillingClient().H(new BillingSetupListener(this));
    }

    @Override
    public final boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public final void setupObservers() {
    }

    /**
     * Chooses by type: 2 uses yearlyProductDetails, 3 uses inAppProductDetails, and any other
     * value, such as 0 or 1, falls through to monthly. Each branch logs its request event first,
     * even when the details are null and nothing else happens.
     */
    public final void launchPurchase(int type) {
        purchaseType = type;
        if (type == 2) { // yearly
            firebaseAnalytics.logEvent("purchase_sub_yearly_request", null);
            un1 productDetails = this.yearlyProductDetails;
            if (productDetails != null) {
                List<un1.d> list = productDetails.i;
                un1.d offerDetails;
                String offerToken;
                // The offer token comes from the first offer only; a null list or null first entry
                // leaves the token null.
                if (list != null && (offerDetails = list.get(0)) != null) {
                    offerToken = offerDetails.a;
                } else {
                    offerToken = null;
                }
                vh.b productDetailsParams = null;
                if (offerToken != null) {
                    vh.b.a builder = new vh.b.a();
                    builder.b(productDetails);
                    // An empty token stops the purchase with IllegalArgumentException before any
                    // params are built.
                    if (TextUtils.isEmpty(offerToken)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    builder.b = offerToken;
                    productDetailsParams = builder.a();
                }
                List<vh.b> list2 = CollectionsKt.listOf(productDetailsParams);
                vh.a builder2 = new vh.a();
                builder2.a = new ArrayList<>(list2);
                builder2.b = true;
                vh billingFlowParams = builder2.a();
                com.android.billingclient.api.a billingResult = getBillingClient().v(this, billingFlowParams);

                // The monthly branch logs the same billingResult(sub) label, so the analytics
                // event logged earlier is what tells the two apart.
                AppLogger.log("billingResult(sub): " + billingResult);
            }
            return;
        }

        if (type == 3) { // lifetime (in-app)
            firebaseAnalytics.logEvent("purchase_inapp_request", null);
            un1 productDetails = this.inAppProductDetails;
            if (productDetails != null) {
                // No offer token is looked up for the in-app product; only its details go to the
                // builder.
                vh.b.a builder = new vh.b.a();
                builder.b(productDetails);
                List<vh.b> list3 = CollectionsKt.listOf(builder.a());
                vh.a builder3 = new vh.a();
                builder3.a = new ArrayList<>(list3);
                builder3.b = true;
                vh billingFlowParams2 = builder3.a();
                com.android.billingclient.api.a billingResult2 = getBillingClient().v(this, billingFlowParams2);

                AppLogger.log("billingResult(inApp): " + billingResult2);
            }
            return;
        }

        // default: monthly
        firebaseAnalytics.logEvent("purchase_sub_monthly_request", null);
        un1 productDetails2 = this.monthlyProductDetails;
        if (productDetails2 != null) {
            List<un1.d> list4 = productDetails2.i;
            un1.d offerDetails2;
            String offerToken2;
            // Same first-offer lookup as the yearly branch, run on monthlyProductDetails.
            if (list4 != null && (offerDetails2 = list4.get(0)) != null) {
                offerToken2 = offerDetails2.a;
            } else {
                offerToken2 = null;
            }
            vh.b productDetailsParams2 = null;
            if (offerToken2 != null) {
                vh.b.a builder4 = new vh.b.a();
                builder4.b(productDetails2);
                if (TextUtils.isEmpty(offerToken2)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                builder4.b = offerToken2;
                productDetailsParams2 = builder4.a();
            }
            List<vh.b> list5 = CollectionsKt.listOf(productDetailsParams2);
            vh.a builder5 = new vh.a();
            builder5.a = new ArrayList<>(list5);
            builder5.b = true;
            vh billingFlowParams3 = builder5.a();
            com.android.billingclient.api.a billingResult3 = getBillingClient().v(this, billingFlowParams3);

            AppLogger.log("billingResult(sub): " + billingResult3);
        }
    }

    public final ny2 getBillingClient() {
        return billingClient;
    }

    /** Starts the billing connection again, RETRY_DELAY_MS after a failed setup or a lost service. */
    public final void reconnectBilling(int state) {
        // state is only logged; it changes neither the delay nor the listener. Each call posts its
        // own attempt, so repeated calls queue repeated reconnects.
        AppLogger.log("reconnectBilling: " + state);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Checked when the delay ends, so a screen that starts finishing during the 2000 ms
            // wait starts no new setup.
            if (!isFinishing()) getBillingClient().H(new BillingSetupListener(this));
        }, RETRY_DELAY_MS);
    }

    /** Asks for the subscription products again, RETRY_DELAY_MS after a failed query. */
    public final void retryProductQuery(qp1 params) {
        // Only the subscription query is repeated, with the params the caller passes back in; the
        // in-app query from queryProducts is not.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing()) getBillingClient().E(params, new SubsQueryResultListener(this, params));
        }, RETRY_DELAY_MS);
    }

    public final void handleProductDetails(ArrayList<un1> arrayList) {
        // An empty list does nothing. Otherwise each entry is logged and then compared to the
        // yearly and monthly IDs; entries matching neither, such as inapp_lifetime, are only
        // logged.
        if (!arrayList.isEmpty()) {
            for (un1 productDetails : arrayList) {
                AppLogger.log("productDetails(Sub): " + productDetails.c + ", " + productDetails.f + ", " + productDetails);

                if ("sub_yearly_0917".equals(productDetails.c)) {
                    this.yearlyProductDetails = productDetails;
                    List<un1.d> list = productDetails.i;
                    un1.d offerDetails;
                    un1.c pricingPhases;
                    List<un1.b> list2;
                    // Pricing phases come from the first offer only; a null anywhere along that
                    // chain skips the price text.
                    if (list != null && (offerDetails = list.get(0)) != null && (pricingPhases = offerDetails.b) != null) {
                        list2 = pricingPhases.a;
                    } else {
                        list2 = null;
                    }
                    if (list2 != null) {
                        // One description and one success event come from each phase that isn't
                        // skipped: for phases with b values 0 and nonzero, only the second yields
                        // text. A null phase is not skipped and formats sub_year_desc with a null
                        // argument.
                        for (un1.b pricingPhase2 : list2) {
                            // Skip free trial phases
                            if (!(pricingPhase2 != null && pricingPhase2.b == 0L)) {
                                String string = getString(R.string.sub_year_desc, pricingPhase2 != null ? pricingPhase2.a : null);
                                // The yearly text goes through runOnUiThread, while the monthly
                                // branch below sets its button text directly.
                                runOnUiThread(new PriceTextRunnable(2, this, string));
                                firebaseAnalytics.logEvent("purchase_sub_query_success_year", null);
                            }
                        }
                    }
                } else if ("sub_monthly".equals(productDetails.c)) {
                    this.monthlyProductDetails = productDetails;
                    List<un1.d> list3 = productDetails.i;
                    un1.d offerDetails;
                    un1.c pricingPhases;
                    List<un1.b> pricingPhaseList;
                    un1.b pricingPhase;
                    String formattedPrice;
                    // Takes the first phase of the first offer; a null along the way gives a null
                    // formattedPrice, and the button is still shown with ads_btn_month formatted
                    // from null.
                    if (list3 != null && (offerDetails = list3.get(0)) != null && (pricingPhases = offerDetails.b) != null
                            && (pricingPhaseList = pricingPhases.a) != null && (pricingPhase = pricingPhaseList.get(0)) != null) {
                        formattedPrice = pricingPhase.a;
                    } else {
                        formattedPrice = null;
                    }
                    String string2 = getString(R.string.ads_btn_month, formattedPrice);
                    getBinding().btnMonthly.setText(string2);
                    getBinding().btnMonthly.setVisibility(View.VISIBLE);
                    firebaseAnalytics.logEvent("purchase_sub_query_success_month", null);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // No super call is made, so back presses that reach this method only log and don't close
        // the screen.
        Log.d("AdsActivity", "onBackPressed");
    }
}
