package com.velvivan.imepaysdk;

/**
 * Outcome of IMEPayment.performPaymentV1. onSuccess reports every finished attempt: errorCode 100
 * is a completed payment, 101 one the platform refused (message says why).
 */
public interface IMEPaymentCallback {

    void onSuccess(int errorCode, String responseCode, String merchantRefNo, String md, String message, String token);

    void onTransactionCancelled(String merchantRefNo);
}
