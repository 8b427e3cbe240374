// Stand-in for ExoPlayer's DefaultRenderersFactory (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls. The stand-in player decodes nothing, so there are no
// renderers to make.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
