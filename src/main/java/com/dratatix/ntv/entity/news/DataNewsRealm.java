package com.dratatix.ntv.entity.news;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored copy of a news article for the offline news list, made field by field from DataNews;
 * one row per guid, so storing a fetched page again replaces the rows.
 */
public class DataNewsRealm extends RealmObject {

    @PrimaryKey
    private String guid;
    private String title;
    private String description;
    private String image;
    private String link;
    private String source;
    private String publishedDate;
    private boolean saved;

    public DataNewsRealm() {
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
