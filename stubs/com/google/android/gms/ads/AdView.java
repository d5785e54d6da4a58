/*
 * Stand-in for Google Mobile Ads, which the registries do not serve and whose ad server is out of
 * reach: only the members that Jump Hunter calls. No ad is ever fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view where the banner would be; it keeps the last request, and opens no ad for the listener.
 */
public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    /**
     * The listener is dropped; the SDK keeps it and calls it.
     */
    public void setAdListener(AdListener adListener) {
    }
}
