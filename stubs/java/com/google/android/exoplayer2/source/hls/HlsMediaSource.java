// Stand-in for ExoPlayer's HlsMediaSource (not served here in the 2.9-2.11 API the code calls),
// written for this project's calls. It keeps the URI of an HLS playlist; the player reads it.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    private final Uri uri;

    private HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "HlsMediaSource(" + uri + ")";
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /** Nothing is prepared from chunks here either way. */
        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
