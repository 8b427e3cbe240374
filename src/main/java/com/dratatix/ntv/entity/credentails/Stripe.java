package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Card payment settings: the publishable key and the minutes to wait between two card payments.
 */
public class Stripe {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    @SerializedName("wait_time")
    @Expose
    private int waitTimeForStripe;

    public boolean getStatus() {
        return status;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getWaitTimeForStripe() {
        return waitTimeForStripe;
    }
}
