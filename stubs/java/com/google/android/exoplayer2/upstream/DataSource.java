// Stand-in for ExoPlayer's DataSource (not served here in the 2.9-2.11 API the code calls), written
// for this project's calls. The stand-in player reads no media, so no data source is ever opened.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
