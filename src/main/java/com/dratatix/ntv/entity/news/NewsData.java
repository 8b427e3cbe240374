package com.dratatix.ntv.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One news category and a page of its articles, with the link of the next page. Stored, and
 * handed to each news tab as a Parcelable.
 */
public class NewsData extends RealmObject implements Parcelable {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("data")
    @Expose
    private RealmList<DataNews> data;
    /**
     * The full URL of the next page, or null or "" on the last one.
     */
    @SerializedName("next_page")
    @Expose
    private String nextPage;
    @SerializedName("total")
    @Expose
    private Integer total;

    public NewsData() {
    }

    protected NewsData(Parcel in) {
        this.category = in.readString();
        // A list written as null comes back null.
        List<DataNews> articles = in.createTypedArrayList(DataNews.CREATOR);
        if (articles != null) {
            this.data = new RealmList<DataNews>();
            this.data.addAll(articles);
        }
        this.nextPage = in.readString();
        this.total = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getCategory() {
        return category;
    }

    public RealmList<DataNews> getData() {
        return data;
    }

    public String getNextPage() {
        return nextPage;
    }

    public Integer getTotal() {
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(data);
        dest.writeString(nextPage);
        dest.writeValue(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NewsData> CREATOR = new Parcelable.Creator<NewsData>() {
        @Override
        public NewsData createFromParcel(Parcel in) {
            return new NewsData(in);
        }

        @Override
        public NewsData[] newArray(int size) {
            return new NewsData[size];
        }
    };
}
