/*
 * Declares the Retrofit endpoints for listing notifications by page, marking them seen, and
 * recording a click on one notification by id; each takes the bearer string as the Authorization
 * header.
 */
package com.dratatix.ntv.modules.notification;

import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;
import com.dratatix.ntv.entity.notification.NotificationResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface NotificationApiInterface {

    /**
     * Results are wrapped in Response so that non-2xx statuses arrive as values the data model can
     * map, not as stream errors.
     */
    @GET("notifications")
    @Headers({"Content-Type:application/json"})
    Observable<Response<NotificationResponse>> sendNotification(@Header("Authorization") String authorization
                                                                ,@Query("page") int page);

    @GET("notifications/seen")
    @Headers({"Content-Type:application/json"})
    Observable<Response<FailedToLoadSuccess>> updateNotification(@Header("Authorization") String authorization);

    @GET("notifications/click")
    @Headers({"Content-Type:application/json"})
    Observable<Response<FailedToLoadSuccess>> clickNotification(@Header("Authorization") String authorization,@Query("id") int id);

}
