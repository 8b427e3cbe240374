package com.dratatix.ntv.entity.esewa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The transaction part of eSewa's proof of payment: its reference id, checked with the server.
 */
public class TransactionDetails {

    @SerializedName("referenceId")
    @Expose
    private String referenceId;

    public String getReferenceId() {
        return referenceId;
    }
}
