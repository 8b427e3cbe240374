// Stand-in for the eSewa SDK's ESewaConfiguration (the eSewa SDK is not served here and its payment
// service can't be reached), written for this project's calls. The merchant settings handed to
// ESewaPaymentActivity.
package com.esewa.android.sdk.payment;

import java.io.Serializable;

public class ESewaConfiguration implements Serializable {

    /** The payment is never made, so the merchant settings are not kept. */
    public ESewaConfiguration clientId(String clientId) {
        return this;
    }

    public ESewaConfiguration secretKey(String secretKey) {
        return this;
    }

    public ESewaConfiguration environment(String environment) {
        return this;
    }
}
