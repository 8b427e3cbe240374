// Stand-in for ExoPlayer's MediaSource (not served here in the 2.9-2.11 API the code calls),
// written for this project's calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** The stand-in's own: the address the source was made from, which the player reads. */
    Uri getUri();
}
