package com.dratatix.ntv.modules.main.channels;

import android.app.Activity;

/**
 * Callback for when another channel is clicked; receives the channel link and title.
 */
public interface OtherChannelClicked {


    /**
     * The Activity is passed in, and holding it beyond its lifecycle would leak it.
     */
    void channelClick(String channelLink, String title, Activity channelStartListener, int type);
}
