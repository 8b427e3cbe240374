/*
 * Plain, non-Realm response holding a message, a response code, an error string and a list of
 * ListTvShowData parsed from the JSON key "data", on top of what ResponseErrorCode provides.
 */
package com.dordevex.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordevex.ResponseErrorCode;

import java.util.List;

public class TvShowsHome  extends ResponseErrorCode {
    /**
     * Has no Gson annotations, so it is mapped only by its field name, if at all.
     */
    String message;
    private String resposneCode;
    private String errror;
    @SerializedName("data")
    @Expose
    private List<ListTvShowData> data = null;
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getErrror() {
        return errror;
    }

    public void setErrror(String errror) {
        this.errror = errror;
    }

    public String getResposneCode() {
        return resposneCode;
    }

    public void setResposneCode(String resposneCode) {
        this.resposneCode = resposneCode;
    }
    public List<ListTvShowData> getData() {
        return data;
    }

    public void setData(List<ListTvShowData> data) {
        this.data = data;
    }
}
