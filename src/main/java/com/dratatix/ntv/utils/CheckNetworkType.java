package com.dratatix.ntv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, and of which kind.
 */
public class CheckNetworkType {

    /**
     * Set by the screens to their own name when they check the network.
     */
    public static String flagForFragment;
    /**
     * Cleared by the movie screens when they pause.
     */
    public static boolean check;
    /**
     * The kind of the connection found by the last isOnline() call.
     */
    public static boolean isConnectedWifi;
    public static boolean isConnected3G;

    private Context context;

    public CheckNetworkType(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected. Also records whether it is Wi-Fi or mobile data.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        isConnectedWifi = connected && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        isConnected3G = connected && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        return connected;
    }
}
