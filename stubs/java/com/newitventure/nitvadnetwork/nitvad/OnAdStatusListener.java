// Stand-in for the NITV ad SDK's OnAdStatusListener (the NITV ad network's SDK is not served here
// and its ad service can't be reached), written for this project's calls. The base class the app
// subclasses; each method does nothing here.
package com.newitventure.nitvadnetwork.nitvad;

public class OnAdStatusListener {

    public void onNitvAdSuccess(String adAreaCode) {
    }

    public void onNitvAdSuccess(String adAreaCode, NitvAds nitvAds, int position) {
    }

    public void onNitvAdFailure(String error) {
    }
}
