package com.velvivan.imepaysdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the requests to the payment platform.
 */
public final class GeneralUtils {

    private GeneralUtils() {
    }

    /**
     * "user:password" in Base64, the credentials of a Basic Authorization header.
     */
    public static String getConvertedStringBase64(String user, String password) {
        return getConvertedStringBase64(user + ":" + password);
    }

    public static String getConvertedStringBase64(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The text for a request the platform answered with a status other than 2xx; errorCode tells
     * which step failed, e.g. "x103".
     */
    public static String getFailureMessage(int responseCode, String errorCode) {
        switch (responseCode) {
            case 401:
                return "Unauthorized (ErrorCode: " + errorCode + ").";
            case 403:
                return "Connection Forbidden (ErrorCode: " + errorCode + ").";
            case 500:
                return "Internal Server Error (ErrorCode: " + errorCode + ").";
            default:
                return "Your request could not be processed. Please contact Acme Wallet support if you are"
                        + " getting this message frequently. (ErrorCode: " + errorCode + ").";
        }
    }

    /**
     * The headers of every request to the platform: the Basic credentials, the Base64 module and
     * a JSON body.
     */
    public static Map<String, String> getRequestHeaders(String auth, String module) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", auth);
        headers.put("Module", module);
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
