// Stand-in for Google Play services' ConnectionResult (play-services-auth; its sign-in service
// can't be reached here and needs Google Play services and keys), written for this project's calls.
// The stand-in client never connects, so none is ever handed out.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
