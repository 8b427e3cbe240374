package com.dratatix.ntv.entity.esewa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The proof of payment that eSewa's payment screen hands back, as JSON in its SDK's keys.
 */
public class EsewaSuccess {

    @SerializedName("transactionDetails")
    @Expose
    private TransactionDetails transactionDetails;

    public TransactionDetails getTransactionDetails() {
        return transactionDetails;
    }
}
