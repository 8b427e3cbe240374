package com.dratatix.ntv.utils;

/**
 * App-wide constants: the user types stored in User.userType, the error texts shown for failed
 * requests, ad and request codes, and one flag shared between the splash screen and the screens
 * it opens.
 */
public class LinkConfig {

    // User types, stored by the login screens and compared case-insensitively.
    public static final String LOGIN_GUEST = "guest";
    public static final String LOGIN_NORMAL = "normal";
    public static final String LOGIN_ISP = "isp";
    public static final String LOGIN_MAXTV = "maxtv";
    public static final String LOGIN_STB = "stb";
    public static final String LOGIN_FACEBOOK = "facebook";
    public static final String LOGIN_NCELL = "ncell";
    public static final String LOGIN_SMARTCELL = "smartcell";
    public static final String LOGIN_NTC = "ntc";

    // Texts for a 404 answer and for requests that got no HTTP answer, by exception type.
    public static final String ERROR_404 = "Error: Requested data not found";
    public static final String ERROR_HTTP_EXCEPTION = "No Internet Connection.";
    public static final String ERROR_UNKNOWN_HOST_EXCEPTION = "Couldn't connect to server.";
    public static final String ERROR_SOCKET_TIMEOUT_EXCEPTION = "Connection timed out.";
    public static final String ERROR_CONNECT_EXCEPTION = "Couldn't connect to server. Please check your network connection.";
    public static final String ERROR_INTERNAL_SERVER_EXCEPTION = "Internal Server Error.";

    public static final String FACEBOOK_NATIVE_ADS_ANDROID = "YOUR_PLACEMENT_ID";

    /**
     * Used both as the request code that starts the Fonepay page and as the result code it
     * returns.
     */
    public static final int FONEPAY_REQUEST_CODE = 101;

    // Network types stored in VersionCheck.networkType.
    public static final String WIFI = "wifi";
    public static final String MOBILE = "mobile";

    public static final String SHARED_PREFERENCES = "ntv_preferences";

    /**
     * Set when a push notification built from the launch extras was posted.
     */
    public static boolean IS_REDIRECT_NOTIFICATION = false;
}
