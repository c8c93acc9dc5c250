// Stand-in for Google Mobile Ads' InterstitialAd (no ad ever loads): not the real library.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad on which no ad ever loads, so nothing is ever shown. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    /** Creates the ad for the given context. */
    public InterstitialAd(Context context) {
    }

    /** Keeps the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Does nothing: no ad loads. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Always false: no ad ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, since nothing is loaded. */
    public void show() {
    }

    /** Keeps the listener; it is never called. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
