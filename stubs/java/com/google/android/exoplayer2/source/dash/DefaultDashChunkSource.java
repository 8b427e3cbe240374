// Stand-in for ExoPlayer's DefaultDashChunkSource (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
