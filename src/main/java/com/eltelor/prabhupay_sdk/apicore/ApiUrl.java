package com.eltelor.prabhupay_sdk.apicore;

/**
 * Base URLs of the payment platform. PrabhuSdk sets baseUrl from the environment it is given,
 * before RestApi reads it.
 */
public class ApiUrl {

    static final String LIVE_URL = "https://api.prabhupay-gateway.example/sdk/";
    static final String TEST_URL = "https://sandbox.prabhupay-gateway.example/sdk/";

    public static String baseUrl = TEST_URL;

    /**
     * Environment 0 is the live platform; any other value the sandbox.
     */
    public static void setEnvironment(int environment) {
        baseUrl = environment == 0 ? LIVE_URL : TEST_URL;
    }
}
