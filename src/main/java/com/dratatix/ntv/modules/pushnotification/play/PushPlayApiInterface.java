package com.dratatix.ntv.modules.pushnotification.play;

import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.pushnotification.PushPlayChannel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The data a push message points at: a channel category, a movie category page, a news item or
 * the whole movie list. The Authorization value is passed in full ("Bearer " + token).
 */
public interface PushPlayApiInterface {

    /**
     * The same request as ChannelApiInterface.getChannelData.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("users/channel-categories")
    Observable<Response<List<ChannelsData>>> getChannelData(@Header("Authorization") String authorization, @Query("with") String with);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("users/category/channels")
    Observable<Response<PushPlayChannel>> getPushPlayChannel(@Header("Authorization") String authorization, @Query("category_id") String categoryId);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("movies/all/category")
    Observable<Response<MovieViewAllData>> getPushPlayMovie(@Header("Authorization") String authorization, @Query("category_id") String categoryId, @Query("page") String page);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("news/detail")
    Observable<Response<DataNews>> getPushNewsData(@Header("Authorization") String authorization, @Query("link") String link);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("movies/all")
    Observable<Response<MovieData>> getMovieData(@Header("Authorization") String authorization);
}
