/*
 * Gson-mapped FonePay settings holding only whether the provider is enabled.
 */
package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * FonePay's settings.
 */
public class Fonepay {

    /**
     * A primitive, so a missing "status" key leaves it false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
