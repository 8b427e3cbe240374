// Stand-in for the Facebook SDK's Profile (its sign-in service can't be reached here and needs the
// Facebook app and keys), written for this project's calls. Setting the current profile tells the
// started ProfileTrackers.
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Profile {

    static final CopyOnWriteArrayList<ProfileTracker> trackers = new CopyOnWriteArrayList<>();
    private static Profile currentProfile;

    private final String firstName;
    private final String middleName;

    public Profile(String firstName, String middleName) {
        this.firstName = firstName;
        this.middleName = middleName;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        if (oldProfile != profile) {
            for (ProfileTracker tracker : trackers) {
                tracker.onCurrentProfileChanged(oldProfile, profile);
            }
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }
}
