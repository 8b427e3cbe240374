package com.dordevex.entity;

import com.dordevex.ResponseErrorCode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to the TV-show token request: the token and its type, sent back as
 * "type token" in the Authorization header.
 */
public class RetriveToken extends ResponseErrorCode {

    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
