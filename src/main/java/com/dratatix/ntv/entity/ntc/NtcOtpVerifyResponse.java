package com.dratatix.ntv.entity.ntc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an NTC OTP check: the hash code that the register or password reset call sends.
 */
public class NtcOtpVerifyResponse {

    @SerializedName("hash_code")
    @Expose
    private String hashCode;

    public String getHashCode() {
        return hashCode;
    }
}
