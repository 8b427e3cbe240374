/*
 * Gson fills all five fields from the coupon answer. Only responseCode and error have setters, so
 * message, savedAmount and priceAfterDiscount come only from parsing.
 */
package com.dratatix.ntv.entity.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a coupon check for a package: the amount saved and the price left to pay, or the
 * error text.
 */
public class CouponPackageResponse {

    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Primitive floats, so an error answer without these keys reads as 0.0 rather than null. Check
     * responseCode or error before showing either amount.
     */
    @SerializedName("saved_amount")
    @Expose
    private float savedAmount;
    @SerializedName("price_after_discount")
    @Expose
    private float priceAfterDiscount;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public float getSavedAmount() {
        return savedAmount;
    }

    public float getPriceAfterDiscount() {
        return priceAfterDiscount;
    }
}
