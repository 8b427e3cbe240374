/*
 * Declares one Retrofit GET on ntv/home/search, relative to the adapter's base URL, sending the
 * term as the search query parameter.
 */
package com.dratatix.ntv.modules.main.search;

import com.dratatix.ntv.entity.search.SearchHomeData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface HomeSearchApiInterface {

    @GET("ntv/home/search")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<Response<SearchHomeData>> searchForMovie(@Query("search") String movieName);
}
