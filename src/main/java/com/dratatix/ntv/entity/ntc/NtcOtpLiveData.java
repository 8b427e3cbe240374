/*
 * Bundles the outcome of an NTC call in memory: a numeric response code, a message and the parsed
 * answer, which may stay null. It has no JSON mapping, and each field is set through its setter.
 */
package com.dratatix.ntv.entity.ntc;

/**
 * The outcome of an NTC number check or OTP request.
 */
public class NtcOtpLiveData {

    private int responseCode;
    private String message;
    private NtcOtpResponse ntcOtpResponse;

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

    public NtcOtpResponse getNtcOtpResponse() {
        return ntcOtpResponse;
    }

    public void setNtcOtpResponse(NtcOtpResponse ntcOtpResponse) {
        this.ntcOtpResponse = ntcOtpResponse;
    }
}
