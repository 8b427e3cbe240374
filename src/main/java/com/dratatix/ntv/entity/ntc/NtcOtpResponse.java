package com.dratatix.ntv.entity.ntc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an NTC number check or OTP request: whether the number has an account and the
 * transaction the OTP belongs to.
 */
public class NtcOtpResponse {

    @SerializedName("registered")
    @Expose
    private boolean registered;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    public boolean getRegistered() {
        return registered;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
