// Stand-in for Facebook Audience Network's NativeAdListener (Audience Network 5.x; its ad service
// can't be reached here and needs keys), written for this project's calls.
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
