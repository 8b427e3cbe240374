/*
 * Holds the fields of the operator's purchase answer: a response code, an error text, a success
 * text, and the package's new expiry date and purchase type. Any key missing from the JSON leaves
 * its field null.
 */
package com.dratatix.ntv.entity.ncell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an operator package purchase; also posted on EventBus.
 */
public class NcellPackageSuccessResponse {

    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("purchase_type")
    @Expose
    private String purchaseType;

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * The code and the error can also be set after parsing, so an answer can be filled in without
     * a server reply.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSuccess() {
        return success;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPurchaseType() {
        return purchaseType;
    }
}
