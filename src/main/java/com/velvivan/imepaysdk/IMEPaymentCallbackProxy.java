package com.velvivan.imepaysdk;

import java.io.Serializable;

/**
 * The callback as it travels to IMEPayActivity in the "Listener" extra, so it must be
 * Serializable. IMEPayment's MainCallback forwards it to the caller's IMEPaymentCallback.
 */
public abstract class IMEPaymentCallbackProxy implements IMEPaymentCallback, Serializable {
}
