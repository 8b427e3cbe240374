// Stand-in for the NITV ad SDK's NettvAdUtil (the NITV ad network's SDK is not served here and its
// ad service can't be reached), written for this project's calls. Every ad request reports
// onNitvAdFailure to the listener on the main thread, so the app's fallbacks run. No video-view ad
// is ever held, so its image link and action stay "".
package com.newitventure.nitvadnetwork.nitvad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class NettvAdUtil {

    public static String videoViewAdsImageLink = "";
    public static String videoViewAdsAction = "";

    private OnAdStatusListener listener;

    public NettvAdUtil(Activity activity) {
    }

    public void onNitvAdListener(OnAdStatusListener listener) {
        this.listener = listener;
    }

    public void setBannerAd(String adCode, ImageView imageView) {
        fail(adCode);
    }

    public void setFullScreenAd(String adCode) {
        fail(adCode);
    }

    public void setVideoViewAds(String adCode, ImageView imageView, int position) {
        fail(adCode);
    }

    public void setGridAds(String adCode) {
        fail(adCode);
    }

    public void setGridLargeAds(String adCode) {
        fail(adCode);
    }

    private void fail(String adCode) {
        OnAdStatusListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNitvAdFailure("No ad for " + adCode + ": the ad network can't be reached");
            }
        });
    }
}
