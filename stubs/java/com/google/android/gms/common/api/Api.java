// Stand-in for Google Play services' Api (play-services-auth; its sign-in service can't be reached
// here and needs Google Play services and keys), written for this project's calls.
package com.google.android.gms.common.api;

/** An API a GoogleApiClient can be built with, taking options of type O. */
public final class Api<O> {
}
