/*
 * Declares two Retrofit GET calls that take a complete URL through @Url, such as a next-page link
 * from a previous response, and parse the body as DatumHome.
 */
package com.dratatix.ntv.modules.main.viewmore;

import com.dratatix.ntv.entity.homedata.DatumHome;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ViewMoreApiInterface {
  @GET
  @Headers("Content-Type:application/json")
  Observable<Response<DatumHome>> sendMoreData(@Url String url);
  @GET
  @Headers("Content-Type:application/json")
  Observable<Response<DatumHome>> sendMoreDataPagination(@Url String url);
}
