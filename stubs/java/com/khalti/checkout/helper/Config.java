// Stand-in for Khalti's checkout Config (Khalti's checkout SDK is not served here and its payment
// service can't be reached), written for this project's calls. What is being paid for and who is
// told the outcome.
package com.khalti.checkout.helper;

public class Config {

    final OnCheckOutListener onCheckOutListener;

    private Config(OnCheckOutListener onCheckOutListener) {
        this.onCheckOutListener = onCheckOutListener;
    }

    public static class Builder {

        private final OnCheckOutListener onCheckOutListener;

        /** amount is in paisa (hundredths of a rupee). */
        public Builder(String publicKey, String productId, String productName, long amount, OnCheckOutListener onCheckOutListener) {
            this.onCheckOutListener = onCheckOutListener;
        }

        public Config build() {
            return new Config(onCheckOutListener);
        }
    }
}
