/*
 * Wraps one phone number as a JSON request body under the key "phone"; it stays null until it is
 * set.
 */
package com.dratatix.ntv.entity.ntc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body: an NTC phone number.
 */
public class NtcPhoneNumber {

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
