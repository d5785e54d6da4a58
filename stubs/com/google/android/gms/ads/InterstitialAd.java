/*
 * Stand-in for Google Mobile Ads, which the registries do not serve and whose ad server is out of
 * reach: only the members that Jump Hunter calls. No ad is ever fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Never loaded, as no ad is served; show() then does nothing.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored; the SDK needs one set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
