// Stand-in for ExoPlayer's DefaultHttpDataSource (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    private DefaultHttpDataSource() {
    }
}
