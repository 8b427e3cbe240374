// Stand-in for the player the YouTube Android Player API hands out (not served here, and it needs
// the YouTube app), written for this project's calls. It plays nothing: it keeps the video it was
// given and its settings.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

final class StandInYouTubePlayer implements YouTubePlayer {

    private String videoId;
    private boolean fullscreen;

    /** Hands a new player to the listener on the main thread, as the real initialisation does. */
    static void initialize(Provider provider, OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(provider, new StandInYouTubePlayer(), false));
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setFullscreenControlFlags(int controlFlags) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        // Nothing is played, so there is no state change to report.
    }

    @Override
    public String toString() {
        return "YouTubePlayer(video=" + videoId + ", fullscreen=" + fullscreen + ")";
    }
}
