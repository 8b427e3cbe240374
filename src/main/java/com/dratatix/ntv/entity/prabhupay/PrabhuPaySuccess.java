package com.dratatix.ntv.entity.prabhupay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a Prabhu Pay top-up: the new wallet balance. Also posted on EventBus.
 */
public class PrabhuPaySuccess {

    @SerializedName("balance")
    @Expose
    private float balance;

    public float getBalance() {
        return balance;
    }
}
