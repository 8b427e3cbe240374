// Stand-in for ExoPlayer's SimpleExoPlayer (not served here in the 2.9-2.11 API the code calls),
// written for this project's calls. It decodes nothing. prepare takes the media source built from
// the URL and reports buffering at once; then, from the main thread's queue, it reads the source's
// playlist text over HTTP: the variants of an HLS master playlist become the tracks of its one
// renderer, for video, which the track selector maps; the length of the (first variant's) media
// playlist becomes the duration. It reports the tracks, then ready. An address that answers an
// error, or can't be read, leaves it idle and hands an ExoPlaybackException to the listeners'
// onPlayerError. Without a playlist length the duration stays unknown (C.TIME_UNSET). Play state
// changes and stop are reported at once, a seek from the queue. It keeps the position it was
// sought to and the play state.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleExoPlayer implements ExoPlayer {

    /** A variant of a master playlist: its height, and on the next line its address. */
    private static final Pattern VARIANT = Pattern.compile("#EXT-X-STREAM-INF:[^\n]*RESOLUTION=\\d+x(\\d+)[^\n]*\n(\\S+)");
    private static final Pattern SEGMENT = Pattern.compile("#EXTINF:([\\d.]+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final MappingTrackSelector trackSelector;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;
    private long durationMs = C.TIME_UNSET;

    SimpleExoPlayer(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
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
        durationMs = C.TIME_UNSET;
        playbackState = STATE_BUFFERING;
        reportState();
        handler.post(() -> {
            if (this.mediaSource == mediaSource && playbackState == STATE_BUFFERING) {
                load(mediaSource);
            }
        });
    }

    /** Reads the source's playlists and reports their tracks and ready, or the error met. */
    private void load(MediaSource source) {
        List<Format> variants = new ArrayList<>();
        double seconds = 0;
        try {
            URL address = new URL(source.getUri().toString());
            String master = read(address);
            String media = master;
            Matcher variant = VARIANT.matcher(master);
            while (variant.find()) {
                Format format = new Format();
                format.height = Integer.parseInt(variant.group(1));
                variants.add(format);
                if (variants.size() == 1) {
                    media = read(new URL(address, variant.group(2)));
                }
            }
            Matcher segment = SEGMENT.matcher(media);
            while (segment.find()) {
                seconds += Double.parseDouble(segment.group(1));
                durationMs = Math.round(seconds * 1000);
            }
        } catch (IOException e) {
            playbackState = STATE_IDLE;
            reportState();
            ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        if (!variants.isEmpty()) {
            TrackGroupArray trackGroups = new TrackGroupArray(new TrackGroup(variants.toArray(new Format[0])));
            trackSelector.selectTracks(trackGroups);
            for (EventListener listener : listeners) {
                listener.onTracksChanged(trackGroups, new TrackSelectionArray());
            }
        }
        playbackState = STATE_READY;
        reportState();
    }

    private static String read(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS);
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("Response code: " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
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
        return durationMs;
    }

    public boolean isCurrentWindowDynamic() {
        return false;
    }

    /** The stand-in has one renderer, for video; every other index is out of range. */
    public int getRendererType(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("no renderer " + index);
        }
        return C.TRACK_TYPE_VIDEO;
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
