/*
 * Drives a two-step server check for a payment. validateApplication stores the request data as
 * session fields and asks the network interactor for a token; once a token arrives, postToMerchant
 * sends it along with the same session data. Each step has its own Callback inner class, which
 * turns JSON bodies, HTTP failure codes or connection errors into a message plus an internal code:
 * 1 for success, -1 for failure. The view finally receives onApplicationValidated, with the token
 * on success or a message tagged x101 (token step) or x102 (merchant step). onFragmentDestroy
 * blanks the session fields.
 */
package com.velvivan.imepaysdk.presentation.presenter;

import android.util.Log;

import com.nordera.httpclient.Callback;
import com.nordera.httpclient.HTTPResponse;
import com.velvivan.imepaysdk.network.SplashFragmentHTTPClient;
import com.velvivan.imepaysdk.presentation.abs.SplashFragmentContract;
import com.velvivan.imepaysdk.presentation.interactor.SplashFragmentInteractor;
import com.velvivan.imepaysdk.utils.GeneralUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * What this class does : Handles all the network operations and preparations related to the callbacks from
 * Network and User.
 * Things that can be configured : Messages related to network Failure or Success.
 */

public class SplashFragmentPresenterImpl implements SplashFragmentContract,SplashFragmentInteractor{

    /**
     * The interactor is built with this presenter passed in, and each network call here goes
     * through it with one of the two inner Callback classes.
     */
    SplashFragmentViewContract view;
    SplashNetworKInteractor networkInteractor;

    //Session Variables (Security Critical).
    private String sessionToken;
    /**
     * Auth and module are stored already converted, so both steps send identical values.
     */
    private String sessionAuth;
    private String sessionMerchantCode;
    private String sessionMerchantUrl;
    private String sessionAmount;
    private String sessionRefId;
    private String sessionModule;

    public SplashFragmentPresenterImpl(SplashFragmentViewContract view){
        this.view = view;
        this.networkInteractor = new SplashFragmentHTTPClient(this);
    }

    //USER ACTION CALLBACKS
    @Override
    public void validateApplication(String user, String password, final String merchantCode, final String merchantUrl,
                                             String module, String amount, String refId, String deliveryUrl) {
        // The loader shown here is hidden on every outcome that reaches this class, either in
        // onTokenRecieved's failure branch or in onPostedToMerchant.
        view.showLoadingDialog(true,"");

        //Prepare Session Variables for Network Interaction.
        sessionAuth = "Basic " +GeneralUtils.getConvertedStringBase64(user,password);
        sessionModule= GeneralUtils.getConvertedStringBase64(module);
        sessionMerchantCode = merchantCode;
        sessionMerchantUrl = merchantUrl;
        sessionAmount = amount;
        sessionRefId = refId;

        // deliveryUrl goes only to the token request and is not kept as a session field, so the
        // merchant post does not send it.
        networkInteractor.getToken(sessionAuth,sessionModule,sessionMerchantCode, sessionAmount,sessionRefId, deliveryUrl,
                new ApplicationValidationCallback());
    }

    private void postToMerchant(){
        // Depends on sessionToken set by onTokenRecieved, so it must run only after a successful
        // token response.
        networkInteractor.postToMerchant(sessionToken,sessionAuth, sessionModule,sessionMerchantCode,
                sessionMerchantUrl, sessionAmount,sessionRefId ,new PostToMerchantCallback());
    }
    //END OF USER ACTIONS

    //INTERNAL FORWARDING
    private void onTokenRecieved(String message, int responseCode){

        //Token recieved
        if(responseCode == 1){
            //Hold the recieved token
            this.sessionToken = message;
            // Chains the second request directly; the view hears nothing until that request's
            // callback reaches onPostedToMerchant.
            postToMerchant();
        }
        else{
            // On failure the message appears while the loader is hidden, and is also passed to the
            // view with code -1.
            view.showLoadingDialog(false,message);
            view.onApplicationValidated(message,-1);
        }
    }

    private void onPostedToMerchant(String message,int responseCode){
        view.showLoadingDialog(false,message);
        if(responseCode == 1){
            // Success gives the view the stored token, not the server's description; failure gives
            // the tagged message with -1, since callers here pass only 1 or -1.
            view.onApplicationValidated(sessionToken,responseCode);
        }
        else view.onApplicationValidated(message,responseCode);
    }

    @Override
    public void onFragmentDestroy() {
        // Blanking drops the credentials and token from this presenter; a network callback
        // arriving later reads these empty strings, so a late token would be posted with an empty
        // auth value.
        sessionToken = "";
        sessionAmount = "";
        sessionMerchantCode = "";
        sessionMerchantUrl = "";
        sessionAuth = "";
        sessionModule = "";
        sessionRefId = "";
    }



    //NETWORK CALLBACKS TO IMPLEMENT
    public class ApplicationValidationCallback implements Callback{

        /**
         * Being inner classes, these callbacks call the presenter's private methods and read its
         * session fields directly.
         */
        @Override
        public void onSuccess(HTTPResponse response) {
            String token = "";
            int responseCode = -1;
            try {
                // A body like {"ResponseCode":0,"TokenId":"abc"} leads to onTokenRecieved("abc",
                // 1).
                JSONObject jsonResponse = new JSONObject(response.getResponseBody());
                responseCode = jsonResponse.getInt("ResponseCode");
                token = jsonResponse.getString("TokenId");
            } catch (JSONException e) {
                e.printStackTrace();
                // A non-JSON body or a missing key throws here, and both values are reset, so
                // ResponseCode 0 without TokenId also counts as unparseable.
                token = "";
                responseCode = -1;
            }

            // A server ResponseCode of -1 cannot be told apart from a parse failure and takes the
            // else branch.
            if(responseCode != -1){
                switch (responseCode){
                    // Server code 0 means success and maps to internal 1; every other code,
                    // including 1, gives the same x101 failure.
                    case 0:
                        onTokenRecieved(token,1);
                        break;

                    case 1:
                        onTokenRecieved("Token is not generated. (ErrorCode: x101).",-1);
                        break;

                    default:
                        onTokenRecieved("Token is not generated. (ErrorCode: x101).",-1);
                        break;

                }
            }else{
                onTokenRecieved("Response could not be parsed. (ErrorCode: x101).",-1);
            }
        }

        @Override
        public void onFailed(int responseCode) {

            String errorText = "";
            // Only 401, 403 and 500 get specific text; any other non-2xx status, such as 404, gets
            // the generic support message.
            switch (responseCode){
                case 401:
                    errorText = "Unauthorized";
                    onTokenRecieved(errorText+ " (ErrorCode: x101).",-1);
                    break;

                case 403:
                    errorText = "Connection Forbidden";
                    onTokenRecieved(errorText+ " (ErrorCode: x101).",-1);
                    break;

                case 500:
                    errorText = "Internal Server Error";
                    onTokenRecieved(errorText+ " (ErrorCode: x101).",-1);
                    break;

                default:
                    onTokenRecieved("Your request could not be processed. Please contact Acme " +
                            "Wallet support if you are getting this message frequently. (ErrorCode: x101).",-1);
                    break;
            }

        }

        @Override
        public void onConnectionNotEstablished(String msg) {
            // The connection error text in msg is not shown; a fixed message is used instead.
            onTokenRecieved("Connection could not be established. (ErrorCode: x101).",-1);
        }
    }

    //NETWORK CALLBACKS TO IMPLEMENT
    public class PostToMerchantCallback implements Callback{

        @Override
        public void onSuccess(HTTPResponse response) {
            String responseDescription = "";
            int responseCode = -1;
            try {
                Log.d("Response Pay","Response =="+response.getResponseBody());
                JSONObject jsonResponse = new JSONObject(response.getResponseBody());
                responseCode = jsonResponse.getInt("ResponseCode");
                responseDescription = jsonResponse.getString("ResponseDescription");
            } catch (JSONException e) {
                // As in the token step, a missing ResponseDescription also resets the code, so the
                // step reports a parse failure.
                responseDescription = "";
                responseCode = -1;
                e.printStackTrace();
            }

            if(responseCode != -1){
                switch (responseCode){
                    case 0:
                        // For other codes the server's description is tagged, so "Declined"
                        // becomes "Declined (ErrorCode: x102).".
                        onPostedToMerchant(responseDescription,1);
                        break;

                    case 1:
                        onPostedToMerchant(responseDescription + " (ErrorCode: x102).",-1);
                        break;

                    default:
                        onPostedToMerchant(responseDescription + " (ErrorCode: x102).",-1);
                        break;

                }
            }else{
                onPostedToMerchant("Response could not be parsed. (ErrorCode: x102).",-1);
            }
        }

        @Override
        public void onFailed(int responseCode) {

            String errorText = "";
            // Same status mapping as the token step, tagged x102 instead of x101.
            switch (responseCode){
                case 401:
                    errorText = "Unauthorized";
                    onPostedToMerchant(errorText+ " (ErrorCode: x102).",-1);
                    break;

                case 403:
                    errorText = "Connection Forbidden";
                    onPostedToMerchant(errorText+ " (ErrorCode: x102).",-1);
                    break;

                case 500:
                    errorText = "Internal Server Error";
                    onPostedToMerchant(errorText+ " (ErrorCode: x102).",-1);
                    break;

                default:
                    onPostedToMerchant("Your request could not be processed. Please contact Acme" +
                            " Wallet support if you are getting this message frequently. (ErrorCode: x102).",-1);
                    break;
            }

        }

        @Override
        public void onConnectionNotEstablished(String msg) {
            // msg is ignored here as well.
            onPostedToMerchant("Connection could not be established. (ErrorCode: x102).",-1);
        }
    }

}
