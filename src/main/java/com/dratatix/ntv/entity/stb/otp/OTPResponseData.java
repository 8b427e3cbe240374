package com.dratatix.ntv.entity.stb.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a set-top box OTP resend: the number the code went to.
 */
public class OTPResponseData {

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    public String getMobileNumber() {
        return mobileNumber;
    }
}
