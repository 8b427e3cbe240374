// Stand-in for ExoPlayer's Format (not served here in the 2.9-2.11 API the code calls), written for
// this project's calls.
package com.google.android.exoplayer2;

public final class Format {

    /** Height of a video track in pixels. */
    public int height;
}
