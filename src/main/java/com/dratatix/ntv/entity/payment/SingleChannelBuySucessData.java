/*
 * Carries the result of buying a single channel as Gson reads it: expiry date and flag, the
 * channel id, purchase type, a success value and the remaining user balance. It also holds a
 * paymentType that callers fill.
 */
package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleChannelBuySucessData {

    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    /**
     * channel_id is an int, unlike the string ids in the movie and package purchase classes.
     */
    @SerializedName("channel_id")
    @Expose
    private int channelId;
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public float getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(float userBalance) {
        this.userBalance = userBalance;
    }

    /**
     * A missing user_balance key leaves this at 0, which callers cannot tell apart from a real
     * zero balance.
     */
    @SerializedName("user_balance")
    @Expose
    private float userBalance;
    String paymentType;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean getExpiryFlag() {
        return expiryFlag;
    }

    public void setExpiryFlag(boolean expiryFlag) {
        this.expiryFlag = expiryFlag;
    }
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

}
