// Stand-in for Firebase's FirebaseMessagingService (the firebase-iid/firebase-messaging API the
// code calls is not served here, and the push service can't be reached), written for this project's
// calls. The base of the app's push service: a message handed to onMessageReceived is the app's to
// handle. The service binds to nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
