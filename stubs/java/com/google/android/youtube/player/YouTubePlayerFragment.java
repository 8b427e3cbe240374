// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (not served here, and it
// needs the YouTube app), written for this project's calls. Its view is an empty frame; initialize
// hands the listener a player that keeps its video.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        StandInYouTubePlayer.initialize(this, listener);
    }
}
