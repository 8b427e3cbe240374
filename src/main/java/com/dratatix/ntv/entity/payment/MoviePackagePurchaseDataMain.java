/*
 * Wraps the purchase result that arrives under the JSON "data" key, so Gson can parse the whole
 * response envelope and callers reach the inner MoviePackagePurchaseData through the getter. The
 * inner object stays null when the key is absent.
 */
package com.dratatix.ntv.entity.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoviePackagePurchaseDataMain {

    @SerializedName("data")
    @Expose
    private MoviePackagePurchaseData moviePackagePurchaseData;

    public MoviePackagePurchaseData getMoviePackagePurchaseData() {
        return moviePackagePurchaseData;
    }

    public void setMoviePackagePurchaseData(MoviePackagePurchaseData moviePackagePurchaseData) {
        this.moviePackagePurchaseData = moviePackagePurchaseData;
    }

}
