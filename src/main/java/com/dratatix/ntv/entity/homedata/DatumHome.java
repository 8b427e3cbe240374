/*
 * Realm-stored, Gson-mapped home section that holds one page of ItemHome entries, the paging
 * numbers, and the server's response code and error. It is also Serializable, so a section can go
 * into an Intent or Bundle. The paging and status fields have setters, so they can change after
 * parsing. Only getters expose the items, slug and voting flag.
 */
package com.dratatix.ntv.entity.homedata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A home screen section (channels, videos, news, contestants...) and one page of its items.
 */
public class DatumHome extends RealmObject implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * A RealmList; once the object is managed, its items are stored as linked ItemHome rows.
     */
    @SerializedName("items")
    @Expose
    private RealmList<ItemHome> items;
    /**
     * A boxed Boolean, so it stays null when the JSON has no voting_status. The page counts below
     * are primitives and fall back to 0 instead.
     */
    @SerializedName("voting_status")
    @Expose
    private Boolean votingStatus;
    /**
     * All four paging values are ints, and missing keys read as 0. For example, currentPage 2 with
     * totalPage 5 leaves three pages still to fetch.
     */
    @SerializedName("current_page")
    @Expose
    private int currentPage;
    @SerializedName("total_page")
    @Expose
    private int totalPage;
    @SerializedName("total_items")
    @Expose
    private int totalItems;
    @SerializedName("per_page_items")
    @Expose
    private int perPageItems;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;
    /**
     * Held as a String here, while EsewaVerificationAndBalanceUpdateData holds its response_code
     * as an int; compare it with equals.
     */
    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Hands back the list itself rather than a copy. Changing it changes this section, and on a
     * managed object that change must happen inside a Realm write transaction.
     */
    public RealmList<ItemHome> getItems() {
        return items;
    }

    public Boolean getVotingStatus() {
        return votingStatus;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getPerPageItems() {
        return perPageItems;
    }

    public void setPerPageItems(int perPageItems) {
        this.perPageItems = perPageItems;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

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
}
