/*
 * Gson-mapped IME Pay settings, exposed read-only through getters because no setters exist. Every
 * field carries @Expose, so all of them are still parsed when the Gson instance skips fields that
 * lack that annotation.
 */
package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * IME Pay's settings; environment "production" selects the live service, anything else the test
 * one.
 */
public class Imepay {

    /**
     * A primitive, so a missing "status" key leaves it false and the provider reads as disabled.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("module")
    @Expose
    private String module;
    @SerializedName("merchant_code")
    @Expose
    private String merchantCode;
    @SerializedName("callback_url")
    @Expose
    private String callBackUrl;
    @SerializedName("delivery_url")
    @Expose
    private String deliveryUrl;
    @SerializedName("environment")
    @Expose
    private String environment;

    public boolean getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getModule() {
        return module;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getDeliveryUrl() {
        return deliveryUrl;
    }

    /**
     * Null when the JSON has no "environment" key, so any comparison with "production" must
     * tolerate null.
     */
    public String getEnvironment() {
        return environment;
    }
}
