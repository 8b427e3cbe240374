/*
 * Declares the Retrofit GET that fetches one VOD detail by type and slug, sending the caller's
 * Authorization value and emitting the full HTTP response through RxJava.
 */
package com.dratatix.ntv.modules.main.movies.vodntv;

import com.dratatix.ntv.entity.VodNTV;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MovieNTVAPIInterface {

    @Headers({"Content-Type:application/json"})
    @GET("ntv/home/detail")
    Observable<Response<VodNTV>> checkVod(@Header("Authorization") String authHeader, @Query("type") String type, @Query("slug") String slug);
}
