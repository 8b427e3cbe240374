// Stand-in for ExoPlayer's TransferListener (not served here in the 2.9-2.11 API the code calls),
// written for this project's calls. Nothing is transferred by the stand-in player, so these are
// never called.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {

    void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
