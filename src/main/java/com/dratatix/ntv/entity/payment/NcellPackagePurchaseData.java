/*
 * Holds the outcome of an Ncell package purchase as parsed by Gson: a success message and a
 * transaction identifier, both kept as strings and left null when their keys are absent from the
 * JSON.
 */
package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NcellPackagePurchaseData {
    @SerializedName("success_message")
    @Expose
    private String successMessage;

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
