// Stand-in for Google Mobile Ads' AdSize (AdMob, not served here, and its ad service can't be
// reached), written for this project's calls.
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
