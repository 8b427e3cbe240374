package com.dratatix.ntv.entity.stb.forgotpassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a set-top box password reset request: the reset token and the number the code
 * went to.
 */
public class ForgotPasswordData {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    public String getToken() {
        return token;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
