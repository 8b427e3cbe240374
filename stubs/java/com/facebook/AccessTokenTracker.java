// Stand-in for the Facebook SDK's AccessTokenTracker (its sign-in service can't be reached here and
// needs the Facebook app and keys), written for this project's calls.
package com.facebook;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        AccessToken.trackers.addIfAbsent(this);
    }

    public void stopTracking() {
        AccessToken.trackers.remove(this);
    }
}
