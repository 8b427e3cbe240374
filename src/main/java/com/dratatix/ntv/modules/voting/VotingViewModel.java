package com.dratatix.ntv.modules.voting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.voting.VotingDataResponse;

/**
 * Holds the latest voting request's LiveData from VotingDataModel.
 */
public class VotingViewModel extends AndroidViewModel {

    private LiveData<VotingDataResponse> votingDataLiveData;

    public VotingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call replaces the held LiveData, so observe sendDataToObserver after this.
     */
    public void getVotingData(String authString) {
        votingDataLiveData = VotingDataModel.getInstance().getVotingData(authString);
    }

    /**
     * Null until getVotingData has run once.
     */
    public LiveData<VotingDataResponse> sendDataToObserver() {
        return votingDataLiveData;
    }
}
