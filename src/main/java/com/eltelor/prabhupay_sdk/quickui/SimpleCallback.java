/*
 * A no-argument action that QuickUI runs after its dialog's OK tap.
 */
package com.eltelor.prabhupay_sdk.quickui;

public interface SimpleCallback {

    void call();

}
