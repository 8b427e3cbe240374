// Stand-in for Stripe Android's Stripe (Stripe Android; its payment service can't be reached here
// and needs keys), written for this project's calls. It answers unpaid: every card is declined
// through the callback's onError, on the main thread.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;

public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new Exception("Your card was declined: Stripe can't be reached")));
    }
}
