// Stand-in for Google Play services' GoogleApiClient (play-services-auth; its sign-in service can't
// be reached here and needs Google Play services and keys), written for this project's calls. It
// connects to nothing; the sign-in intent is made from it by Auth.GoogleSignInApi.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private GoogleApiClient() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
