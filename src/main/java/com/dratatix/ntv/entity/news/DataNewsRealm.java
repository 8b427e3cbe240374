/*
 * Keeps a plain stored copy of a news article for the offline list. It has the same text fields as
 * DataNews plus saved, but no category, no fromNewDetails and no JSON or parcel mapping. Realm
 * stores every field, and only getters and setters act on them.
 */
package com.dratatix.ntv.entity.news;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored copy of a news article for the offline news list, made field by field from DataNews;
 * one row per guid, so storing a fetched page again replaces the rows.
 */
public class DataNewsRealm extends RealmObject {

    /**
     * Realm requires each stored copy to have a distinct value here.
     */
    @PrimaryKey
    private String guid;
    private String title;
    private String description;
    private String image;
    private String link;
    private String source;
    private String publishedDate;
    private boolean saved;

    /**
     * Realm needs this public no-argument constructor to create the objects it reads back.
     */
    public DataNewsRealm() {
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public boolean getSaved() {
        return saved;
    }

    /**
     * Copied from the article's saved flag; it is a separate row, so a later change to the
     * DataNews row does not change this copy.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
