/*
 * Carries the OTP, the phone number and the transaction id as a JSON request body; each of the
 * three plain strings is set on its own.
 */
package com.dratatix.ntv.entity.ntc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An OTP typed in for an NTC number, with the transaction it answers.
 */
public class NtcOTP {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    /**
     * Sent under "transaction_id", the same key NtcOtpResponse reads, so the id that was received
     * can be passed back unchanged.
     */
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
