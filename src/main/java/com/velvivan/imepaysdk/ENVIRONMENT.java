package com.velvivan.imepaysdk;

/**
 * The platform an IMEPayment talks to: LIVE for real payments, TEST for the staging platform.
 */
public enum ENVIRONMENT {
    LIVE,
    TEST
}
