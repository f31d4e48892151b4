// Stand-in for Google Mobile Ads' banner view: an empty view that keeps its unit id and size; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdRequest;
import unnamed.AdSizeHelper;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSizeHelper adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSizeHelper getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSizeHelper adSize) {
        this.adSize = adSize;
    }

    /** Asks for no ad: there is no ad server behind this stand-in. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    // the same four calls under the names the Java and some Kotlin callers use
    public void a() {
        destroy();
    }

    public void b(AdRequest request) {
        loadAd(request);
    }

    public void c() {
        pause();
    }

    public void d() {
        resume();
    }
}
