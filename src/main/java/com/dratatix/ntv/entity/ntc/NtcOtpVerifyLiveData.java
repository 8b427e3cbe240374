/*
 * Bundles the outcome of an NTC OTP check in memory: a numeric code, a message and the parsed
 * answer that holds the hash code. None of it is mapped to JSON, and each field keeps its default,
 * 0 or null, until its setter is called.
 */
package com.dratatix.ntv.entity.ntc;

/**
 * The outcome of an NTC OTP check.
 */
public class NtcOtpVerifyLiveData {

    private int responseCode;
    private String responseMessage;
    private NtcOtpVerifyResponse ntcOtpVerifyResponse;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public NtcOtpVerifyResponse getNtcOtpVerifyResponse() {
        return ntcOtpVerifyResponse;
    }

    public void setNtcOtpVerifyResponse(NtcOtpVerifyResponse ntcOtpVerifyResponse) {
        this.ntcOtpVerifyResponse = ntcOtpVerifyResponse;
    }
}
