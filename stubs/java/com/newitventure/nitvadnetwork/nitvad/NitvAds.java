// Stand-in for the NITV ad SDK's NitvAds (the NITV ad network's SDK is not served here and its ad
// service can't be reached), written for this project's calls. An ad as the SDK hands it out; the
// stand-in never serves one.
package com.newitventure.nitvadnetwork.nitvad;

public final class NitvAds {

    private String ad;

    private NitvAds() {
    }

    /** The ad's image link. */
    public String getAd() {
        return ad;
    }
}
