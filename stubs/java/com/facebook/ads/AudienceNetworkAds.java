// Stand-in for Facebook Audience Network's AudienceNetworkAds (Audience Network 5.x; its ad service
// can't be reached here and needs keys), written for this project's calls. The stand-in runs no ad
// process of its own.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
