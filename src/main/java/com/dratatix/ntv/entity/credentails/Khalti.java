/*
 * Gson-mapped Khalti settings: an enable flag and the merchant key, read-only once parsed because
 * there are no setters.
 */
package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Khalti's settings.
 */
public class Khalti {

    /**
     * A missing "status" key leaves this false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("merchant_key")
    @Expose
    private String merchantKey;

    public boolean getStatus() {
        return status;
    }

    public String getMerchantKey() {
        return merchantKey;
    }
}
