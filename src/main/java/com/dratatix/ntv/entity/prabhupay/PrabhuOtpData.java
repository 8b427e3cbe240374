package com.dratatix.ntv.entity.prabhupay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a Prabhu Pay OTP request: the phone the OTP went to and the transaction it
 * confirms.
 */
public class PrabhuOtpData {

    @SerializedName("cell_phone")
    @Expose
    private String cellPhone;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    public String getCellPhone() {
        return cellPhone;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
