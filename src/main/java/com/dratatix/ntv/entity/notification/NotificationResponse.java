/*
 * Holds one page of the inbox answer as stored by Realm: the response code, the error text, the
 * page's notifications and the paginator with the page count. The nested objects are Realm objects
 * too, so storing the page also stores them.
 */
package com.dratatix.ntv.entity.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One page of the notification inbox.
 */
public class NotificationResponse extends RealmObject {

    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private RealmList<NotificationData> data;
    @SerializedName("paginator")
    @Expose
    private Paginator paginator;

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

    /**
     * Null when the JSON has no "data" key.
     */
    public RealmList<NotificationData> getData() {
        return data;
    }

    public Paginator getPaginator() {
        return paginator;
    }
}
