// Stand-in for Google Play services' GoogleSignInResult (play-services-auth; its sign-in service
// can't be reached here and needs Google Play services and keys), written for this project's calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {

    private final GoogleSignInAccount signInAccount;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount signInAccount, Status status) {
        this.signInAccount = signInAccount;
        this.status = status;
    }

    public boolean isSuccess() {
        return signInAccount != null;
    }

    public Status getStatus() {
        return status;
    }

    /** Null when the sign-in failed. */
    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
