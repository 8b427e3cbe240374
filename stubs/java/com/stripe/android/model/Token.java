// Stand-in for Stripe Android's Token (Stripe Android; its payment service can't be reached here
// and needs keys), written for this project's calls. The stand-in Stripe declines every card, so
// none is ever made.
package com.stripe.android.model;

public final class Token {

    private String id;

    private Token() {
    }

    public String getId() {
        return id;
    }
}
