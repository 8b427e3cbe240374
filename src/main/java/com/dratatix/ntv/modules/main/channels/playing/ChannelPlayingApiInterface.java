package com.dratatix.ntv.modules.main.channels.playing;

import com.dratatix.ntv.entity.channels.Streaming;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The stream link of a channel by its id, in the quality asked for ("sd" or "hd").
 */
public interface ChannelPlayingApiInterface {

    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("users/channels/{channel_id}/stream")
    Observable<Response<Streaming>> getChannelStream(@Header("Authorization") String authorization, @Path("channel_id") int channelId, @Query("type") String type);
}
