/*
 * Realm stores each instance as a row of two strings, and Gson maps the same fields to start_date
 * and end_date. There are only setters, so the values are read back through Realm or Gson.
 */
package com.dratatix.ntv.entity.playtime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One viewing of a channel, as epoch seconds in text.
 */
public class PlayDateTime extends RealmObject {

    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
