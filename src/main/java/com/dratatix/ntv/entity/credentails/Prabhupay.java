/*
 * Gson-mapped Prabhu Pay settings: an enable flag, merchant code, password and environment,
 * exposed only through getters.
 */
package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Prabhu Pay's settings; environment "production" selects the live service, anything else the
 * test one.
 */
public class Prabhupay {

    /**
     * A primitive, so it is false when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("merchant_code")
    @Expose
    private String merchantCode;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("environment")
    @Expose
    private String environment;

    public boolean getStatus() {
        return status;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Null when the JSON omits "environment", so a comparison must handle null.
     */
    public String getEnvironment() {
        return environment;
    }
}
