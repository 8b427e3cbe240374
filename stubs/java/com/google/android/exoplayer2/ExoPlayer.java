// Stand-in for ExoPlayer's ExoPlayer (not served here in the 2.9-2.11 API the code calls), written
// for this project's calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
}
