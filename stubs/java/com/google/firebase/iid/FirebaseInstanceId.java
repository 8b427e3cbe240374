// Stand-in for Firebase's FirebaseInstanceId (the firebase-iid/firebase-messaging API the code
// calls is not served here, and the push service can't be reached), written for this project's
// calls. getToken hands a token made once, a random UUID kept in memory for the life of the
// process.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
