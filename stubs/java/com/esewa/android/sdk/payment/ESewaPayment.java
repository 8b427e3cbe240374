// Stand-in for the eSewa SDK's ESewaPayment (the eSewa SDK is not served here and its payment
// service can't be reached), written for this project's calls. The product to pay for, handed to
// ESewaPaymentActivity.
package com.esewa.android.sdk.payment;

import java.io.Serializable;

public class ESewaPayment implements Serializable {

    /** The payment is never made, so the product is not kept. */
    public ESewaPayment(String amount, String productName, String productId, String callbackUrl) {
    }
}
