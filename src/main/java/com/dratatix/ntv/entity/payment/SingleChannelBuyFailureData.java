package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error body of a refused single channel purchase.
 */
public class SingleChannelBuyFailureData {

    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
