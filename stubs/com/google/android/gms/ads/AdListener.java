/*
 * Stand-in for Google Mobile Ads, which the registries do not serve and whose ad server is out of
 * reach: only the members that Jump Hunter calls. No ad is ever fetched.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }
}
