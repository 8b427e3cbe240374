/*
 * Gson fills eSewa's merchant settings from the "esewa" object. Only getters exist, so every value
 * comes from the parsed answer.
 */
package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * eSewa's settings; environment "production" selects the live service, anything else the test
 * one.
 */
public class Esewa {

    /**
     * Primitive boolean, so a missing "status" key reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("merchant_key")
    @Expose
    private String merchantKey;
    @SerializedName("merchant_secret")
    @Expose
    private String merchantSecret;
    @SerializedName("callback_url")
    @Expose
    private String callBackUrl;
    /**
     * A missing key leaves this null, which does not equal "production".
     */
    @SerializedName("environment")
    @Expose
    private String environment;

    public boolean getStatus() {
        return status;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getMerchantSecret() {
        return merchantSecret;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getEnvironment() {
        return environment;
    }
}
