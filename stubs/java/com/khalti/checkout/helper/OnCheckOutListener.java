// Stand-in for Khalti's OnCheckOutListener (Khalti's checkout SDK is not served here and its
// payment service can't be reached), written for this project's calls.
package com.khalti.checkout.helper;

import java.util.Map;

public interface OnCheckOutListener {

    void onError(String action, Map<String, String> errorMap);

    void onSuccess(Map<String, Object> data);
}
