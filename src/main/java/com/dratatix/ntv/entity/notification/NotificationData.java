/*
 * Represents one notification as parsed from JSON and stored by Realm. It holds text, an image, a
 * redirect kind with the id of the item it points to, a time stamp and a pinned flag. Realm keys
 * rows by id, so the same notification fetched twice maps to one row. Every field has a getter and
 * a setter, and nothing here checks their values.
 */
package com.dratatix.ntv.entity.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A notification of the inbox. Stored, one row per id.
 */
public class NotificationData extends RealmObject {

    /**
     * Realm keys the row by this value; it is 0 when the JSON lacks the key.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * "channel", "vod", "news", "multilogin"...
     */
    @SerializedName("redirect")
    @Expose
    private String redirect;
    /**
     * Numeric text; "0" when the notification points at nothing.
     */
    @SerializedName("item_id")
    @Expose
    private String item_id;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * A Boolean rather than a boolean, so it is null when the key is missing; getIsPinned then
     * returns null, and unboxing that into a boolean would throw.
     */
    @SerializedName("is_pinned")
    @Expose
    private Boolean isPinned;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Boolean getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }
}
