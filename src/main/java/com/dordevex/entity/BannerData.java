/*
 * Realm-stored, Gson-mapped banner response holding a response code, an error string and a list of
 * BannerDataList entries, read from the JSON keys ResponseCode, error and data.
 */
package com.dordevex.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BannerData extends RealmObject {
    @SerializedName("ResponseCode")
    @Expose
    String ResponseCode;
    @SerializedName("data")
    @Expose
    private RealmList<BannerDataList> data;
    @SerializedName("error")
    @Expose
    String error;
    /**
     * The banner list starts null until it is set or deserialized, so callers of getData must
     * handle null.
     */
    public BannerData() {
        this.data = null;
    }
    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        this.ResponseCode = responseCode;
    }
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public RealmList<BannerDataList> getData() {
        return data;
    }

    public void setData(RealmList<BannerDataList> data) {
        this.data = data;
    }
}
