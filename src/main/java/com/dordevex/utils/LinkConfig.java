package com.dordevex.utils;

/**
 * The TV-show module's error texts. They are the app's own, so both modules show the same words.
 */
public class LinkConfig {

    public static final String ERROR_HTTP_EXCEPTION = com.dratatix.ntv.utils.LinkConfig.ERROR_HTTP_EXCEPTION;
    public static final String ERROR_UNKNOWN_HOST_EXCEPTION = com.dratatix.ntv.utils.LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION;
    public static final String ERROR_SOCKET_TIMEOUT_EXCEPTION = com.dratatix.ntv.utils.LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION;
    public static final String ERROR_CONNECT_EXCEPTION = com.dratatix.ntv.utils.LinkConfig.ERROR_CONNECT_EXCEPTION;
    public static final String ERROR_INTERNAL_SERVER_EXCEPTION = com.dratatix.ntv.utils.LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION;
}
