// Stand-in for ExoPlayer's ExoPlaybackException (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls. The stand-in player decodes nothing, so it never fails
// with one.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
