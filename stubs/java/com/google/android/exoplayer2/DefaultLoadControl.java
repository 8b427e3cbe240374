// Stand-in for ExoPlayer's DefaultLoadControl (not served here in the 2.9-2.11 API the code calls),
// written for this project's calls. The stand-in player loads nothing, so there is nothing to
// control.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
