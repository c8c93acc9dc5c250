// Stand-in for Google Mobile Ads' AdRequest (no ad ever loads): not the real library.
package com.google.android.gms.ads;

/** An empty ad request. */
public class AdRequest {

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        /** Returns a new request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
