// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served here, and it needs
// the YouTube app), written for this project's calls. It shows nothing; initialize hands the
// listener a player that keeps its video.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        StandInYouTubePlayer.initialize(this, listener);
    }
}
