// Stand-in for Stripe Android's TokenCallback (Stripe Android; its payment service can't be reached
// here and needs keys), written for this project's calls.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
