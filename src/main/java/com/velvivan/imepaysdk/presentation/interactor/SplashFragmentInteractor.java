package com.velvivan.imepaysdk.presentation.interactor;

import com.nordera.httpclient.Callback;

/**
 * Implemented by the splash presenter. Its network side is the SplashNetworKInteractor, whose
 * replies come back through the nordera Callback given with each request.
 */
public interface SplashFragmentInteractor {

    interface SplashNetworKInteractor {

        /**
         * Asks the platform for a session token; the reply is JSON with ResponseCode and TokenId.
         */
        void getToken(String auth, String module, String merchantCode, String amount, String refId,
                      String deliveryUrl, Callback callback);

        /**
         * Hands the session token to the merchant's URL; the reply is JSON with ResponseCode and
         * ResponseDescription.
         */
        void postToMerchant(String token, String auth, String module, String merchantCode, String merchantUrl,
                            String amount, String refId, Callback callback);
    }
}
