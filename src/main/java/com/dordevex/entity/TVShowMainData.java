/*
 * Top-level Realm-stored wrapper of the TV show home response; Gson fills only data from the JSON
 * key "data".
 */
package com.dordevex.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class TVShowMainData extends RealmObject {
    private String resposneCode;
    private String errror;
    @SerializedName("data")
    @Expose
    private Datum data;

    public TVShowMainData() {
        this.data = null;
    }

    public String getErrror() {
        return errror;
    }

    public void setErrror(String errror) {
        this.errror = errror;
    }

    public String getResposneCode() {
        return resposneCode;
    }

    public void setResposneCode(String resposneCode) {
        this.resposneCode = resposneCode;
    }

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }

}
