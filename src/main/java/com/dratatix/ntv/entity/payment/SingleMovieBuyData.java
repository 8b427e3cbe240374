/*
 * Wraps a single movie purchase result that Gson reads from the JSON "data" key; the getter
 * returns null when that key is absent.
 */
package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleMovieBuyData {

    @SerializedName("data")
    @Expose
    private SingleMovieBuySucessData singleMovieBuySucessData;

    public SingleMovieBuySucessData getSingleMovieBuySucessData() {
        return singleMovieBuySucessData;
    }

    public void setSingleMovieBuySucessData(SingleMovieBuySucessData singleMovieBuySucessData) {
        this.singleMovieBuySucessData = singleMovieBuySucessData;
    }
}
