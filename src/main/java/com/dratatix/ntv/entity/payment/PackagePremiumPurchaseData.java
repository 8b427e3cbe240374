/*
 * Carries the result of buying a premium package as Gson reads it: expiry date and flag, premium
 * state, package id, purchase type, a success value and the remaining user balance. It matches
 * MoviePackagePurchaseData field for field, except that it has no time span.
 */
package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackagePremiumPurchaseData {

    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    @SerializedName("premium")
    @Expose
    private boolean premium;
    /**
     * package_id is a string here while PackagePremium holds package_id as an int, so comparing
     * the two needs a conversion.
     */
    @SerializedName("package_id")
    @Expose
    private String packageId;
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;
    String paymentType;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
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
     * A float balance that stays 0 when user_balance is missing from the JSON.
     */
    @SerializedName("user_balance")
    @Expose
    private float userBalance;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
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

    public boolean getPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
