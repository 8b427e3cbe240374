// Stand-in for Google Mobile Ads' AdListener (AdMob, not served here, and its ad service can't be
// reached), written for this project's calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** errorCode is one of AdRequest's ERROR_CODE_ constants. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
