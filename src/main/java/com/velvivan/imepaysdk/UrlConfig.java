package com.velvivan.imepaysdk;

import com.dratatix.ntv.apimanger.ApiManager;

/**
 *
 * What this class does : Class containing all the urls need by the SDK.
 * Things that can be configured : All the Base-Urls according to your Environment in your library.
 */

public final class UrlConfig {
    /**
     * Starts false, so the staging platform is used until an IMEPayment is constructed with LIVE.
     */
    private static boolean isPlatformLive = false;

    static void setPlatformLive(boolean isPlatformLive) {
        UrlConfig.isPlatformLive = isPlatformLive;
    }

    /**
     * The platform's path under the app's address setting (ApiManager), where this machine's
     * gateway answers for the live and the staging platform alike.
     */
    public static String getBaseURL() {
        return ApiManager.serverAddress() + "api/";
    }
}
