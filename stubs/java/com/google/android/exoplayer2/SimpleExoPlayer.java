// Stand-in for ExoPlayer's SimpleExoPlayer (not served here in the 2.9-2.11 API the code calls),
// written for this project's calls. It decodes nothing. prepare takes the media source built from
// the URL and reports buffering at once, then ready from the main thread's queue, as if loading
// had finished; play state changes and stop are reported at once, a seek from the queue. It keeps
// the position it was sought to and the play state; the duration stays unknown (C.TIME_UNSET).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        playbackState = STATE_BUFFERING;
        reportState();
        handler.post(() -> {
            if (this.mediaSource == mediaSource && playbackState == STATE_BUFFERING) {
                playbackState = STATE_READY;
                reportState();
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            reportState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public boolean isCurrentWindowDynamic() {
        return false;
    }

    /** The stand-in has no renderers, so every index is out of range. */
    public int getRendererType(int index) {
        throw new IndexOutOfBoundsException("no renderer " + index);
    }

    public void stop() {
        mediaSource = null;
        playbackState = STATE_IDLE;
        reportState();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    /** Tells the listeners the current play state and playback state. */
    private void reportState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
