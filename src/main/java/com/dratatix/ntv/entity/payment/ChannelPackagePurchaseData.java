package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a channel package purchase: the success text, the new purchase state and the
 * wallet balance left. Also posted on EventBus.
 */
public class ChannelPackagePurchaseData {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    @SerializedName("time_span")
    @Expose
    private String time_span;
    @SerializedName("user_balance")
    @Expose
    private float userBalance;

    public String getSuccess() {
        return success;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean getExpiryFlag() {
        return expiryFlag;
    }

    public String getTime_span() {
        return time_span;
    }

    public float getUserBalance() {
        return userBalance;
    }
}
