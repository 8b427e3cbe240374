// Stand-in for ExoPlayer's ExoPlaybackException (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls. The stand-in player decodes nothing, so it fails only
// with its source: a stream address that answers an error or can't be read.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /** The error came from the media source. */
    public static final int TYPE_SOURCE = 0;

    /** What failed; TYPE_SOURCE here. */
    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }
}
