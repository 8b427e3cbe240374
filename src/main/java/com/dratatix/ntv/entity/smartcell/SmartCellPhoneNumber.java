package com.dratatix.ntv.entity.smartcell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body: the phone number a SmartCell OTP is sent to.
 */
public class SmartCellPhoneNumber {

    @SerializedName("phone")
    @Expose
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
