// Stand-in for Google Play services' GoogleSignInOptions (play-services-auth; its sign-in service
// can't be reached here and needs Google Play services and keys), written for this project's calls.
// The stand-in sign-in always answers with the account's id, names, email and photo, so the options
// change nothing.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
