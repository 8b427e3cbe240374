// Stand-in for Google Mobile Ads' AdRequest (AdMob, not served here, and its ad service can't be
// reached), written for this project's calls.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The request was answered without an ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
