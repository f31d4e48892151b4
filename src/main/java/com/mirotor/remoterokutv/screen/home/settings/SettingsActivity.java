/*
 * Settings screen: initViews wires each row to a handler, and most handlers log an analytics
 * event, then open a browser, mail chooser, ads screen or store listing. Stored auto-connect and
 * vibration values are read once to set the switches' starting state. setupAdsAndAnimation assigns
 * firebaseAnalytics, which logEvent needs, so it must run before any logging click. It also adds a
 * banner only when neither purchase flag is set, and starts an endless spin on imgRotate. The
 * lifecycle overrides pass pause, resume and destroy on to that banner when one exists.
 */
package com.mirotor.remoterokutv.screen.home.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirotor.remoterokutv.screen.ads.AdsActivity;

import kotlin.Unit;

import unnamed.AdLoadCallback;
import unnamed.AdRequest;
import unnamed.AdSizeHelper;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ClickListener;
import unnamed.IntentHelper;
import unnamed.NoOpCheckedListener;
import unnamed.SettingsBinding;
import unnamed.SoundTestClickListener;
import unnamed.StringBuilderFactory;
import unnamed.VibrationCheckedListener;
import unnamed.wy5;

public final class SettingsActivity extends BaseActivity<SettingsBinding> {
    /**
     * Stays null when a purchase flag is set, which is why each lifecycle override checks it
     * first.
     */
    public AdView adView;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Handed to the base class through getLayoutResource.
     */
    public final int layoutId = com.mirotor.remoterokutv.R.layout.settings_fragment;

    @Override
    public final boolean isToolbarHidden() {
        return false;
    }

    @Override
    public final int getLayoutResource() {
        return this.layoutId;
    }

    @Override
    public final void initViews() {
        // Each handler returns Unit.INSTANCE because setOnClick takes a Kotlin function type that
        // must yield a value.
        IntentHelper.setOnClick(getBinding().btnPrivacy, () -> {
            SettingsActivity.this.onPrivacyClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnTermOfUs, () -> {
            SettingsActivity.this.onTermClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnContactUs, () -> {
            SettingsActivity.this.onContactClicked();
            return Unit.INSTANCE;
        });

        // Back closes the screen (it was ActionClickListener(5), whose else branch toggles vibration).
        getBinding().header.btnBack.setOnClickListener(v -> finish());

        // When the user is already ad-free the remove-ads button is hidden and gets no listener at
        // all.
        if (AppPreferences.isAdFree()) {
            getBinding().btnRemoveAds.setVisibility(View.GONE);
        } else {
            getBinding().btnRemoveAds.setVisibility(View.VISIBLE);
            IntentHelper.setOnClick(getBinding().btnRemoveAds, () -> {
                SettingsActivity.this.onRemoveAdsClicked();
                return Unit.INSTANCE;
            });
        }

        IntentHelper.setOnClick(getBinding().btnManageSub, () -> {
            SettingsActivity.this.onManageClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnRateUs, () -> {
            SettingsActivity.this.onRateUsClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnAdsBluetooth, () -> {
            SettingsActivity.this.onAdsBluetoothClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnAdsLg, () -> {
            SettingsActivity.this.onAdsLgClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnAdsSamsung, () -> {
            SettingsActivity.this.onAdsSamsungClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnAdsChromecast, () -> {
            SettingsActivity.this.onAdsChromecastClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnAdsFire, () -> {
            SettingsActivity.this.onAdsFireClicked();
            return Unit.INSTANCE;
        });

        IntentHelper.setOnClick(getBinding().btnAdsAndroid, () -> {
            SettingsActivity.this.onAdsAndroidClicked();
            return Unit.INSTANCE;
        });

        // Built once and used only by the header's SoundTestClickListener below.
        final AdLoadCallback adLoadCallback = new AdLoadCallback(2, this);

        // A Handler on the main looper, so anything the sound-test listener posts through it runs
        // on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());

        SharedPreferences preferences = AppPreferences.preferences;
        // With no preferences, mode is 0 and the default flag true, so the switch starts on.
        // Stored mode 1 shows on whatever the default is, and mode 0 with default false shows off.
        // Any other number, e.g. 2, shows off.
        int autoConnectMode = preferences != null ? preferences.getInt("KEY_AUTO_CONNECT_MODE", 0) : 0;
        boolean defaultAutoConnect = preferences != null ? preferences.getBoolean("KEY_DEFAULT_AUTO_CONNECT", true) : true;
        boolean adFree = AppPreferences.isAdFree();

        // Mode 1 is explicitly on; mode 0 falls back to the default setting
        getBinding().switchAutoConnect.setChecked(
                autoConnectMode == 1 ||
                        (autoConnectMode == 0 && defaultAutoConnect)
        );

        // Replaces any earlier listener on the switch. Storing mode 1 is done by the
        // AutoConnectAction attached to btnAutoConnect.
        getBinding().switchAutoConnect.setOnCheckedChangeListener(new NoOpCheckedListener());

        // adFree and defaultAutoConnect are the values read above, so a purchase made later on the
        // ads screen is not seen by this handler until initViews runs again.
        IntentHelper.setOnClick(getBinding().btnAutoConnect, new AutoConnectAction(this, adFree, defaultAutoConnect));

        SwitchCompat switchVibration = getBinding().switchVibration;
        // Vibration counts as on for mode 1, which is also the fallback when the key or
        // preferences are missing. Any other stored number shows the switch off.
        int vibrateMode = preferences != null ? preferences.getInt("KEY_VIBRATION_MODE", 1) : 1;
        boolean vibrationOn = vibrateMode == 1;
        switchVibration.setChecked(vibrationOn);

        getBinding().switchVibration.setOnCheckedChangeListener(new VibrationCheckedListener());

        getBinding().btnVibration.setOnClickListener(new ClickListener(4, this));

        getBinding().header.layoutRight.setOnClickListener(new SoundTestClickListener(this, handler, adLoadCallback));
    }

    @Override
    public final void setupAdsAndAnimation() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SharedPreferences preferences = AppPreferences.preferences;
        // A missing preferences object counts as nothing purchased, so the banner is shown.
        boolean isInAppPurchased = preferences != null && preferences.getBoolean("is_inapp_purchased", false);
        boolean isSubPurchased = preferences != null && preferences.getBoolean("is_sub_purchased", false);

        // The banner is only shown when nothing has been purchased
        if (!(isInAppPurchased || isSubPurchased)) {
            wy5.c().d(this, null);

            AdView adViews = new AdView(this);
            adViews.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int widthPx;
            // From API 30 the current window bounds give the width. Earlier releases use the
            // display metrics width in pixels.
            if (Build.VERSION.SDK_INT >= 30) {
                widthPx = getWindowManager().getCurrentWindowMetrics().getBounds().width();
            } else {
                widthPx = metrics.widthPixels;
            }

            // Converts pixels to dp. For example, 1080 px at density 2.75 is 392.7, which the int
            // cast truncates to 392 dp.
            int adWidth = (int) (widthPx / metrics.density);

            adViews.setAdSize(AdSizeHelper.fromWidth(this, adWidth));

            this.adView = adViews;

            getBinding().adContainer.setVisibility(View.VISIBLE);
            // Clears any view left in the container from an earlier call before the new banner is
            // added.
            getBinding().adContainer.removeAllViews();
            getBinding().adContainer.addView(adViews);

            adViews.b(new AdRequest(new AdRequest.Builder()));
        } else {
            // Purchased users get no AdView, so adView keeps whatever it held and the lifecycle
            // calls skip it while it is null.
            getBinding().adContainer.setVisibility(View.GONE);
        }

        getBinding().header.imgBack.setImageResource(com.mirotor.remoterokutv.R.drawable.ic_roku_back);

        // Pivots at half the view's own width and height, so the image turns about its centre. It
        // makes one full turn every 3000 ms at constant speed, repeated without end.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(3000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        getBinding().imgRotate.startAnimation(rotateAnimation);
    }

    @Override
    public final void setupListeners() {
        // Intentionally blank
    }

    public final void logEvent(String eventName) {
        // Requires firebaseAnalytics from setupAdsAndAnimation. Each event is sent with an empty
        // parameter bundle.
        firebaseAnalytics.logEvent(eventName, new Bundle());
    }

    private void onPrivacyClicked() {
        logEvent("settings_privacy");
        IntentHelper.openUrl(this, "https://app-maker.example/privacy-policy");
    }

    private void onTermClicked() {
        logEvent("settings_terms");
        IntentHelper.openUrl(this, "https://app-maker.example/terms-of-use");
    }

    private void onContactClicked() {
        logEvent("settings_feedback");
        // The chooser lets the user pick a mail app. If starting it throws
        // ActivityNotFoundException, the message is only logged and the click has no visible
        // effect.
        Intent intent = IntentHelper.feedbackIntent(this);
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            String msg = StringBuilderFactory
                    .create("xxx contact us exception e ")
                    .append(ex.getMessage())
                    .toString();
            AppLogger.log(msg);
        }
    }

    private void onRemoveAdsClicked() {
        logEvent("settings_remove_ads");
        startActivity(new Intent(this, AdsActivity.class));
    }

    private void onManageClicked() {
        logEvent("settings_manage_sub");
        try {
            // Opens the Play subscriptions page in whichever app handles that https link. Failure
            // is only logged.
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
            ));
        } catch (ActivityNotFoundException ex) {
            String msg = StringBuilderFactory
                    .create("xxx btnManageSub us exception e ")
                    .append(ex.getMessage())
                    .toString();
            AppLogger.log(msg);
        }
    }

    private void onRateUsClicked() {
        logEvent("settings_rate");
        Uri uriRate = Uri.parse("market://details?id=" + getPackageName());
        Intent intentRate = new Intent(Intent.ACTION_VIEW, uriRate);
        try {
            startActivity(intentRate);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())
            ));
        }
    }

    private void onAdsBluetoothClicked() {
        // Each cross-promotion button passes a package name and its own event name to
        // openStoreListing.
        openStoreListing(this, "com.mirotor.findmybluetooth", "settings_ads_bluetooth");
    }

    private void onAdsLgClicked() {
        openStoreListing(this, "com.mirotor.remotelgtv", "settings_ads_lg_tv");
    }

    private void onAdsSamsungClicked() {
        openStoreListing(this, "com.mirotor.remotesamsungtv", "settings_ads_samsung_tv");
    }

    private void onAdsChromecastClicked() {
        openStoreListing(this, "com.mirotor.remoteandroidtv", "settings_ads_chromecast");
    }

    private void onAdsFireClicked() {
        openStoreListing(this, "com.mirotor.remotefiretv", "settings_asd_fire_tv");
    }

    private void onAdsAndroidClicked() {
        openStoreListing(this, "com.mirotor.androidtvremote", "settings_ads_android_tv");
    }

    // Opens the store page in the Play Store app, falling back to the web listing
    public static final void openStoreListing(SettingsActivity activity, String packageName, String eventName) {
        activity.logEvent(eventName);

        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
            ));
        }
    }

    // Lifecycle: forwarded to the banner ad
    @Override
    public final void onDestroy() {
        // Each override reaches the banner before calling super, and skips it when no banner was
        // created.
        AdView ad = this.adView;
        if (ad != null) ad.a();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        AdView ad = this.adView;
        // Called before super.onPause, while the activity is still in its resumed state.
        if (ad != null) ad.c();
        super.onPause();
    }

    @Override
    public final void onResume() {
        AdView ad = this.adView;
        // Called before super.onResume, so it happens before the base class's own resume handling.
        if (ad != null) ad.d();
        super.onResume();
    }

    public static final int DEFAULT_ID = 0;
}
