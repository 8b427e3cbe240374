// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (not served here in the 2.9-2.11 API the
// code calls), written for this project's calls.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }
}
