package com.velvivan.imepaysdk.network;

import com.nordera.httpclient.Callback;
import com.nordera.httpclient.HTTPClient;
import com.velvivan.imepaysdk.UrlConfig;
import com.velvivan.imepaysdk.presentation.interactor.SplashFragmentInteractor;
import com.velvivan.imepaysdk.utils.GeneralUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the splash screen's two requests as JSON POSTs with the nordera client. Each reply, or
 * the failure, goes to the Callback passed with the request, on the main thread.
 */
public class SplashFragmentHTTPClient implements SplashFragmentInteractor.SplashNetworKInteractor {

    private static final String TOKEN_PATH = "token";

    /**
     * The presenter is the interactor that owns this client; it takes the replies through the
     * Callbacks, so no reference to it is kept.
     */
    public SplashFragmentHTTPClient(SplashFragmentInteractor interactor) {
    }

    @Override
    public void getToken(String auth, String module, String merchantCode, String amount, String refId,
                         String deliveryUrl, Callback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("MerchantCode", merchantCode);
        body.put("Amount", amount);
        body.put("RefId", refId);
        body.put("DeliveryUrl", deliveryUrl);
        HTTPClient.post(UrlConfig.getBaseURL() + TOKEN_PATH, GeneralUtils.getRequestHeaders(auth, module), new JSONObject(body).toString(), callback);
    }

    /**
     * Posted to the merchant's own URL, not to the platform.
     */
    @Override
    public void postToMerchant(String token, String auth, String module, String merchantCode, String merchantUrl,
                               String amount, String refId, Callback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("TokenId", token);
        body.put("MerchantCode", merchantCode);
        body.put("Amount", amount);
        body.put("RefId", refId);
        HTTPClient.post(merchantUrl, GeneralUtils.getRequestHeaders(auth, module), new JSONObject(body).toString(), callback);
    }
}
