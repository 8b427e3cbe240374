/*
 * Carries the result of buying a single movie as Gson reads it: expiry date and flag, movie id,
 * purchase type, a success value and the remaining user balance. It also holds a category id and a
 * payment type that have no JSON mapping.
 */
package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleMovieBuySucessData {
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @SerializedName("expiry_flag")
    @Expose
    private boolean expiryFlag;
    /**
     * movie_id is held as a string, so a numeric JSON id is accepted and kept as its text.
     */
    @SerializedName("movie_id")
    @Expose
    private String movieId;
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
     * Declared after its accessors; a missing user_balance key leaves it at 0.
     */
    @SerializedName("user_balance")
    @Expose
    private float userBalance;
    String paymentType;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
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
