// Stand-in for Google Mobile Ads' AdListener (no ad ever loads): not the real library.
package com.google.android.gms.ads;

/** Receives ad events; since no ad ever loads, none is ever sent. */
public abstract class AdListener {

    /** Called when an ad is closed; does nothing here. */
    public void onAdClosed() {
    }
}
