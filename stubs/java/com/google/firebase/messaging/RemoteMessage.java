// Stand-in for Firebase's RemoteMessage (the firebase-iid/firebase-messaging API the code calls is
// not served here, and the push service can't be reached), written for this project's calls. A push
// message: its sender and its data payload. Nothing delivers one here; a test builds it and hands
// it to the app's FirebaseMessagingService.onMessageReceived.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
