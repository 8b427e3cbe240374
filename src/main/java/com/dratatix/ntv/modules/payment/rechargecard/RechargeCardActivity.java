package com.dratatix.ntv.modules.payment.rechargecard;

import android.os.Bundle;

import com.dratatix.ntv.modules.payment.topup.TopUpActivity;

/**
 * Wallet top-up by card, RechargeDialog's "Card" choice: the top-up payment form of the card
 * gateway, "stripe", after which TopUpActivity refreshes the balance.
 */
public class RechargeCardActivity extends TopUpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TopUpActivity builds the form's URL from this extra in its onCreate.
        getIntent().putExtra("paymentmethod", "stripe");
        super.onCreate(savedInstanceState);
    }
}
