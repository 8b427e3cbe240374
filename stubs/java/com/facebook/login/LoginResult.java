// Stand-in for the Facebook SDK's LoginResult (its sign-in service can't be reached here and needs
// the Facebook app and keys), written for this project's calls.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
