// Stand-in for the Facebook SDK's ProfileTracker (its sign-in service can't be reached here and
// needs the Facebook app and keys), written for this project's calls.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        Profile.trackers.addIfAbsent(this);
    }

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}
