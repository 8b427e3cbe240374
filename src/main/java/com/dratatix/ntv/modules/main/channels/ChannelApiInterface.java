/*
 * Declares the channel screens' callback contracts and their HTTP endpoints. The nested interfaces
 * come in groups of matching request and result methods, one set for the channel list screen and
 * one for the playing screen. None of them return values, so every result or error arrives through
 * a callback. The outer methods are Retrofit declarations, each returning an RxJava Observable of
 * a Response, so callers can read the HTTP status and body themselves.
 */
package com.dratatix.ntv.modules.main.channels;

import com.dratatix.ntv.entity.ads.AdUnits;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Contains channel API requests and the view/presenter contracts
 */
public interface ChannelApiInterface {

    /**
     * Results and failures both arrive through void calls. A single onError carries any failure as
     * a message string.
     */
    interface ChannelView {
        void onError(String message);

        void setChannelFeatured(ChannelFeatured channelFeatured);

        void setChannelList(List<ChannelsData> channelsList);

        void setChannels(DatumHome channels1);

        void setBanners(HomeData homeData);
    }

    interface ChannelPres {
        void getChannelFeatured(String channelFeatured);

        void getChannelList(String token,String channelList);

        void getChannels(String channels1);

        void getBanners(String token,String id);
    }


    interface ChannelInteractor {

        void askChannelFeatured(String channelFeatured);

        void askChannelList(String token,String channelList);

        void askChannels(String channels1);

        void askBanners(String token,String id);
    }

    interface ChannelListener {

        void onError(String message);

        void takeChannelFeatured(ChannelFeatured channelFeatured);

        void takeChannelList(List<ChannelsData> channels);

        void takeChannels(DatumHome channels);

        void takeBanners(HomeData heroBanners);
    }

    /**
     * Errors are split into onPlayError for the stream and onEpgError for the guide, so a guide
     * failure can be handled without treating playback as failed.
     */
    interface ChannelPlayingView {

        void setChannelPlaying(Streaming channelPlaying);

        void setChannelEpg(List<Epg> epgchannel);

        void setOneDayEpg(OneDayEPGList oneDayEpg);

        void onPlayError(String message);

        void onEpgError(String message);
    }

    interface ChannelPlayingPres {

        void getChannelPlaying(String channelinfo, int base_type, String from, String id);

        void getChannelEpg(String epg);

        void getOneDayChannelEpg(String epg);
    }


    interface ChannelPlayingInteractor {

        void askChannelPlaying(String channelinfo, int base_type, String from, String id);

        void askChannelEpg(String epg);

        void askOneDayEpg(String url);
    }


    interface ChannelPlayingListener {

        void onPlayError(String message);

        void takeChannelPlaying(Streaming channelPlaying);

        void onEpgError(String message);

        void takeChannelEpg(List<Epg> epgist);

        void takeOneDayEpg(OneDayEPGList epglist);
    }

    interface UpdateChannelData {

        void getUpdate();
    }

    /**
     * Every endpoint takes the whole Authorization header value from the caller, so any scheme
     * prefix must already be in the string. The fixed X-Requested-With header is sent on every
     * call except getDefaultAdUnits.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("users/feature-channels")
    io.reactivex.Observable<Response<ChannelFeatured>> getChannelFeatured(@Header("Authorization") String authorization);

    /**
     * Retrofit omits a query parameter whose value is null, so passing null for with requests
     * users/channel-categories with no with parameter.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("users/channel-categories")
    io.reactivex.Observable<Response<List<ChannelsData>>> getChannelData(@Header("Authorization") String authorization,@Query("with") String with);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("ntv/channels")
    io.reactivex.Observable<Response<DatumHome>> getChannels(@Header("Authorization") String authorization);

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("ntv/home")
    io.reactivex.Observable<Response<HomeData>> getBanners(@Header("Authorization")  String authorization);

    /**
     * Form-encoded POST, so channel_id, os and type go in the request body rather than the URL.
     * The two ints are always sent because primitives cannot be null.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @FormUrlEncoded
    @POST("failed/channel")
    io.reactivex.Observable<Response<FailedToLoadSuccess>> getFailedToLoad(@Header("Authorization")  String authorization, @Field("channel_id") int channel_id, @Field("os") String os, @Field("type") int type);

    @GET("users/admob")
    io.reactivex.Observable<Response<AdUnits>> getDefaultAdUnits(@Header("Authorization") String token);

    /**
     * Both values become query parameters. For example, type x and slug y request
     * ntv/home/detail?type=x&slug=y relative to the base URL.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("ntv/home/detail")
    io.reactivex.Observable<Response<Streaming>> getStreamUrl(@Header("Authorization") String authorization,
                                                              @Query("type") String type, @Query("slug") String slug);


    @GET
    @Headers("X-Requested-With:XMLHttpRequest")
    io.reactivex.Observable<Response<OneDayEPGList>> getOneDayEpg(@Url String channelEpgUrl);


    /**
     * Same request shape as getOneDayEpg, but the body is parsed as a list of Epg entries rather
     * than a single OneDayEPGList.
     */
    @GET
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<Response<List<Epg>>> getChannelEpg(@Url String channelEpgUrl);
}
