/*
 * Loads an AdMob interstitial for a given ad unit and shows it over the held activity as soon as
 * it loads. Each call builds its own ad object, and a failed load is only logged.
 */
package com.dratatix.ntv.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import timber.log.Timber;

/**
 * An AdMob interstitial shown over the given activity as soon as it has loaded.
 */
public class FullScreenAd {

    private final Activity activity;

    public FullScreenAd(Activity activity) {
        this.activity = activity;
    }

    public void requestNewInterstitial(String adUnitId) {
        // A fresh ad for each call; the listener captures it so it can be shown once loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing is skipped when the activity is finishing, so the ad never appears over
                // a closing screen.
                if (interstitialAd.isLoaded() && !activity.isFinishing()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Timber.d("Interstitial failed to load: %s", errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
