/*
 * The status code, the error text and the result list share one class, and Gson fills whichever
 * keys the body carries. The setters let code build or change an instance as well.
 */
package com.dratatix.ntv.entity.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a search: the items found.
 */
public class SearchHomeData {

    /**
     * Kept as text, so compare it with equals, not ==.
     */
    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Null when the key is absent. An empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<DataHomeSuccess> data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<DataHomeSuccess> getData() {
        return data;
    }

    public void setData(List<DataHomeSuccess> data) {
        this.data = data;
    }
}
