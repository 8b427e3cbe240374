/*
 * Holds the inbox page count; pages is an Integer, so it is null when the JSON omits it.
 */
package com.dratatix.ntv.entity.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The page count of the notification inbox.
 */
public class Paginator extends RealmObject {

    @SerializedName("pages")
    @Expose
    private Integer pages;

    public Integer getPages() {
        return pages;
    }
}
