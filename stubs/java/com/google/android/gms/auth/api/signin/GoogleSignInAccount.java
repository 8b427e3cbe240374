// Stand-in for Google Play services' GoogleSignInAccount (play-services-auth; its sign-in service
// can't be reached here and needs Google Play services and keys), written for this project's calls.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, String givenName, String familyName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }

    /** Null when the account has no photo. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
