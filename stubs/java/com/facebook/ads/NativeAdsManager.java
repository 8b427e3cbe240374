// Stand-in for Facebook Audience Network's NativeAdsManager (Audience Network 5.x; its ad service
// can't be reached here and needs keys), written for this project's calls. Every load reports
// AdError.NO_FILL to the listener on the main thread, so the app's fallbacks run; there is never a
// next ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdError(AdError.NO_FILL);
            }
        });
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
