/*
 * Fetches stream data with a GET to the address passed as streamUrl, authorized by the given
 * header value.
 */
package com.dratatix.ntv.modules.tvshows;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface HomeSingleVideoApiInterface {


    @GET
    Observable<Response<StreamData>> getStreamUrl(@Header("Authorization") String auth,@Url String streamUrl);



}
