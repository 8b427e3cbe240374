/*
 * Holds the LiveData for the notification list request and for the seen and click updates, handing
 * each request to the shared NotificationDataModel. Each setter replaces its field with the new
 * request's LiveData, so a getter returns the most recent request's result, or null before the
 * first request.
 */
package com.dratatix.ntv.modules.notification;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;
import com.dratatix.ntv.entity.notification.NotificationResponse;

public class NotificationViewModel extends AndroidViewModel {
    private LiveData<NotificationResponse> notificationResponseLiveData;
    /**
     * Shared by the seen and click requests, so both update observables return whichever of those
     * two calls ran last.
     */
    private LiveData<FailedToLoadSuccess> notificationUpdateResponseLiveData;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
    }

    public void setNotificationResponseLiveData(String authorization
    ,int page) {
        notificationResponseLiveData = NotificationDataModel.getInstance().sendNotification(authorization,page);
    }

    public void updateNotificationResponseLiveData(String authorization
                                               ) {
        notificationUpdateResponseLiveData = NotificationDataModel.getInstance().updateNotification(authorization);
    }

    public void updateNotificationClickLiveData(String authorization
            ,int id) {
        notificationUpdateResponseLiveData = NotificationDataModel.getInstance().clickNotification(authorization,id);
    }

    public LiveData<NotificationResponse> sendNotificationObservable() { return notificationResponseLiveData;  }

    public LiveData<FailedToLoadSuccess> updateNotificationObservable() { return notificationUpdateResponseLiveData;  }

    public LiveData<FailedToLoadSuccess> updateNotificationClickObservable() { return notificationUpdateResponseLiveData;  }

}
