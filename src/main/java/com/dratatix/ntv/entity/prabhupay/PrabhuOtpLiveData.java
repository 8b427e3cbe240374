package com.dratatix.ntv.entity.prabhupay;

/**
 * The outcome of a Prabhu Pay OTP request: the status code, and the OTP data or the message.
 */
public class PrabhuOtpLiveData {

    private int responseCode;
    private String message;
    private PrabhuOtpData prabhuOtpData;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PrabhuOtpData getPrabhuOtpData() {
        return prabhuOtpData;
    }

    public void setPrabhuOtpData(PrabhuOtpData prabhuOtpData) {
        this.prabhuOtpData = prabhuOtpData;
    }
}
