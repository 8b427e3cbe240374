// Stand-in for Khalti's KhaltiCheckOut (Khalti's checkout SDK is not served here and its payment
// service can't be reached), written for this project's calls. It answers unpaid: show reports
// onError to the config's listener on the main thread, with the reason under "message".
package com.khalti.checkout.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class KhaltiCheckOut {

    private final Config config;

    public KhaltiCheckOut(Context context, Config config) {
        this.config = config;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> config.onCheckOutListener.onError("checkout",
                Collections.singletonMap("message", "Payment declined: Khalti can't be reached")));
    }
}
