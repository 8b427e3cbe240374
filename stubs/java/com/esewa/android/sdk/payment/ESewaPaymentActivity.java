// Stand-in for the eSewa SDK's ESewaPaymentActivity (the eSewa SDK is not served here and its
// payment service can't be reached), written for this project's calls. It answers unpaid: it
// finishes at once with RESULT_CANCELED and no data.
package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.os.Bundle;

public class ESewaPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
