package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An error body: its "error" text.
 */
public class UserError {

    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
