/*
 * Keeps the LiveData from the latest sendFailedToLoad call; failedToLoadSuccessLiveData returns
 * null until a send has happened, and each send replaces the reference, so observers must fetch it
 * again after sending.
 */
package com.dratatix.ntv.modules.main.channels.failed_to_load_record;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.channels.FailedToLoadSuccess;

public class FailedToLoadViewModel extends AndroidViewModel {


    LiveData<FailedToLoadSuccess> liveData;

    public FailedToLoadViewModel(Application application) {
        super(application);
    }

    public void sendFailedToLoad(String userToken, int channelId, int lineNo) {
        liveData = FailedToLoadDataModel.getInstance().failedToLoadSuccessLiveData(userToken, channelId, lineNo);

    }

    public LiveData<FailedToLoadSuccess> failedToLoadSuccessLiveData() {
        return liveData;
    }


}
