// Stand-in for Google Mobile Ads' InterstitialAd (no ad ever loads): not the real library.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad on which no ad ever loads, so nothing is ever shown. */
public class InterstitialAd {

    /** Creates the ad for the given context. */
    public InterstitialAd(Context context) {
    }

    /** Does nothing: no ad unit serves here. */
    public void setAdUnitId(String adUnitId) {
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

    /** Does nothing: with no ad, the listener would never be called. */
    public void setAdListener(AdListener adListener) {
    }
}
