package com.eltelor.prabhupay_sdk.apicore;

import com.dratatix.ntv.apimanger.ApiManager;

/**
 * Base URL of the payment platform. PrabhuSdk sets baseUrl from the environment it is given,
 * before RestApi reads it.
 */
public class ApiUrl {

    /**
     * The platform's path under the app's address setting (ApiManager), where this machine's
     * gateway answers for the live platform and the sandbox alike.
     */
    static final String PATH = "sdk/";

    public static String baseUrl;

    /**
     * Environment 0 is the live platform; any other value the sandbox.
     */
    public static void setEnvironment(int environment) {
        baseUrl = ApiManager.serverAddress() + PATH;
    }
}
