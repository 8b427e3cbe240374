package com.dratatix.ntv.entity.userbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's wallet balance; also posted on EventBus.
 */
public class UserBalance {

    @SerializedName("user_balance")
    @Expose
    private String userBalance;

    public String getUserBalance() {
        return userBalance;
    }
}
