package com.dordevex.utils;

import android.content.Context;

import com.dratatix.ntv.utils.CheckNetworkType;

/**
 * Network check of the TV-show module; it asks the app's own check.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return new CheckNetworkType(context).isOnline();
    }
}
