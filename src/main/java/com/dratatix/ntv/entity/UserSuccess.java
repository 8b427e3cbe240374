/*
 * Gson fills message from the "message" key. There is no setter, so it stays null when the body
 * lacks that key.
 */
package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a profile update.
 */
public class UserSuccess {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
