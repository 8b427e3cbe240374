// Stand-in for Facebook Audience Network's MediaView (Audience Network 5.x; its ad service can't be
// reached here and needs keys), written for this project's calls. An empty view: no ad is ever
// loaded into it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
