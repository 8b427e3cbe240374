/*
 * Gson fills the four text fields from the keys in each @SerializedName when a User's
 * "popup_message" object is parsed. Because the class extends RealmObject, the same instance can
 * be saved to Realm together with the User that links to it.
 */
package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A message the server sends with a login, stored to be shown once after it.
 */
public class PopupMessage extends RealmObject {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Image address kept as plain text; nothing here checks its form.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }
}
