// Stand-in for Facebook Audience Network's AdChoicesView (Audience Network 5.x; its ad service
// can't be reached here and needs keys), written for this project's calls. An empty view: no ad is
// ever shown, so there is no choice to offer.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
