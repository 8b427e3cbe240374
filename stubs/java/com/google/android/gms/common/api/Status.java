// Stand-in for Google Play services' Status (play-services-auth; its sign-in service can't be
// reached here and needs Google Play services and keys), written for this project's calls.
package com.google.android.gms.common.api;

public final class Status {

    private final String statusCode;

    /** statusCode is the code's name, e.g. SUCCESS or SIGN_IN_FAILED. */
    public Status(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
