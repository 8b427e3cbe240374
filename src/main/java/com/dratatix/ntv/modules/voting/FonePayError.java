/*
 * Gson model for a FonePay error body: "description" is read into message, which FonePay shows on
 * HTTP 400, and "response" is kept alongside it.
 */
package com.dratatix.ntv.modules.voting;

import com.google.gson.annotations.SerializedName;

public class FonePayError {

    @SerializedName("response")
    String response;

    @SerializedName("description")
    String message;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
