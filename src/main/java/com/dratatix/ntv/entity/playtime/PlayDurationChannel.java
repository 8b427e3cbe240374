/*
 * The primary key gives Realm one row per channel id, and each row links a list of PlayDateTime
 * rows. Gson maps the same fields to id, view_time and date_time.
 */
package com.dratatix.ntv.entity.playtime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * How long a channel has been watched, and when.
 */
public class PlayDurationChannel extends RealmObject {

    /**
     * The channel id.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Seconds watched in total.
     */
    @SerializedName("view_time")
    @Expose
    private int viewTime;
    /**
     * Once the object is managed by Realm, changes to this RealmList write PlayDateTime rows and
     * must happen inside a Realm write transaction.
     */
    @SerializedName("date_time")
    @Expose
    private RealmList<PlayDateTime> dateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    public RealmList<PlayDateTime> getDateTime() {
        return dateTime;
    }

    public void setDateTime(RealmList<PlayDateTime> dateTime) {
        this.dateTime = dateTime;
    }
}
