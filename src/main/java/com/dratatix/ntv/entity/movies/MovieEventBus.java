/*
 * Plain event object filled through setters before it is posted; subscribers read the source and
 * the purchase result through the getters.
 */
package com.dratatix.ntv.entity.movies;

import com.dratatix.ntv.entity.payment.SingleMovieBuySucessData;

/**
 * EventBus event (posted sticky) after a single movie was bought.
 */
public class MovieEventBus {

    private String from;
    private SingleMovieBuySucessData singleMovieBuySucessData;
    /**
     * Has a setter but no getter, so no code outside this class can read the value back.
     */
    private int categoryId;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public SingleMovieBuySucessData getSingleMovieBuySucessData() {
        return singleMovieBuySucessData;
    }

    public void setSingleMovieBuySucessData(SingleMovieBuySucessData singleMovieBuySucessData) {
        this.singleMovieBuySucessData = singleMovieBuySucessData;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
