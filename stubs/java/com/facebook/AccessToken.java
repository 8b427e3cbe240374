// Stand-in for the Facebook SDK's AccessToken (its sign-in service can't be reached here and needs
// the Facebook app and keys), written for this project's calls. A token names the account that
// signed in through the stand-in LoginManager; setting the current token tells the started
// AccessTokenTrackers.
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AccessToken {

    static final CopyOnWriteArrayList<AccessTokenTracker> trackers = new CopyOnWriteArrayList<>();
    private static AccessToken currentAccessToken;

    final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = currentAccessToken;
        currentAccessToken = accessToken;
        if (oldAccessToken != accessToken) {
            for (AccessTokenTracker tracker : trackers) {
                tracker.onCurrentAccessTokenChanged(oldAccessToken, accessToken);
            }
        }
    }

    @Override
    public String toString() {
        return "AccessToken(user=" + userId + ")";
    }
}
