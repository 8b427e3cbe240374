package com.dordevex.tvshowlisting;

import com.dordevex.entity.BannerData;
import com.dordevex.entity.ListViewAllCategoryData;
import com.dordevex.entity.RetriveToken;
import com.dordevex.entity.TVShowMainData;
import com.dordevex.entity.TvShowsHome;
import com.dordevex.entity.playable.Playable;
import com.dordevex.entity.playlist.PlaylistMainData;
import com.dordevex.entity.search.SearchMainData;
import com.dordevex.entity.season.SeasonMainData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the TV-show service, on com.dordevex.parsing.ApiManager. Every call returns
 * Response, so TVShowDataModel maps each status itself. Auth goes in per call as the token type, a
 * space and the access token that getRetriveToken hands out.
 */
public interface TVShowsAPIInterface {

    /**
     * Client-credentials token request; the reply carries token_type and access_token.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<Response<RetriveToken>> getRetriveToken(@Field("client_id") int clientId,
                                                       @Field("client_secret") String clientSecret,
                                                       @Field("grant_type") String grantType);

    @GET("tvshows")
    Observable<Response<TVShowMainData>> getTVShowMainData(@Header("Authorization") String auth);

    @GET("tvshows/banners")
    Observable<Response<BannerData>> getBannerData(@Header("Authorization") String auth);

    /**
     * One page of a category. Later pages follow the reply's links.next through
     * getAllDataOfCategoryPagination.
     */
    @GET("tvshows/categories/{category_id}")
    Observable<Response<ListViewAllCategoryData>> getAllDataOfCategory(@Path("category_id") int categoryId,
                                                                      @Query("page") int page);

    @GET
    Observable<Response<ListViewAllCategoryData>> getAllDataOfCategoryPagination(@Url String url);

    @GET("videos/{video_id}/playable")
    Observable<Response<Playable>> getVideoPlayLink(@Path("video_id") int videoId,
                                                    @Header("Authorization") String auth);

    @GET("tvshows/{tvshow_id}/seasons")
    Observable<Response<SeasonMainData>> getSeasonList(@Path("tvshow_id") int tvShowId,
                                                       @Header("Authorization") String auth);

    @GET("playlists/{playlist_id}/videos")
    Observable<Response<PlaylistMainData>> getPlaylistDataList(@Path("playlist_id") int playlistId,
                                                               @Header("Authorization") String auth);

    /**
     * TvShowFragment passes the query, its token and "XMLHttpRequest", in that order.
     */
    @GET("tvshows/search")
    Observable<Response<SearchMainData>> getSearchDataList(@Query("q") String query,
                                                           @Header("Authorization") String auth,
                                                           @Header("X-Requested-With") String requestedWith);

    @GET("tvshows/{tvshow_id}")
    Observable<Response<TvShowsHome>> getTvShowHomeData(@Path("tvshow_id") int tvShowId);
}
