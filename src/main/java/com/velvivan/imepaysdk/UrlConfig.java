package com.velvivan.imepaysdk;

/**
 *
 * What this class does : Class containing all the urls need by the SDK.
 * Things that can be configured : All the Base-Urls according to your Environment in your library.
 */

public final class UrlConfig {
    /**
     * Starts false, so the staging base URL is used until an IMEPayment is constructed with LIVE.
     */
    private static boolean isPlatformLive = false;

    static void setPlatformLive(boolean isPlatformLive) {
        UrlConfig.isPlatformLive = isPlatformLive;
    }

    public static String getBaseURL() {
        if (isPlatformLive) {
            return "https://payment.wallet-gateway.example:7979/api/";
        } else {
            return "https://stg.wallet-gateway.example:7979/api/";
        }
    }
}
