package com.velvivan.imepaysdk;

import android.content.Context;
import android.content.Intent;

import com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main SDK API class responsible for handling the payment process from Pay Activity to all
 * internal Fragments, Dialogs, Layouts and Webviews. This is the only class to be used by external
 * developers. A basic flow of the API controller is as follows:
 *
 * <ul>
 * <li>first use the two-arg constructor and pass environment to assign the Base-URLs</li>
 * <li>second use the {@link IMEPayment#performPaymentV1(String, String, String, String, String, String,
 * String, String, String, IMEPaymentCallback)} with proper arguments to perform payment</li>
 * <li>third and finally use the callback to check the status of the payment.</li>
 * </ul>
 *
 */


public final class IMEPayment {
    //Collection of objects needed within this Controller class.
    private Context context = null;

    /*The callback to be used by this class. Since some of the operations within this class
    involves an asynchronous task, we need to receive callbacks to know when the job of these
    tasks are finished or not/*/
    private static IMEPaymentCallback IMEPaymentCallback;

    /**
     * The primary constructor
     * @param context A Valid Android Context object.
     * @param environment Declare the current configured environment to be used by the library.
     *
     */
    public IMEPayment(Context context, ENVIRONMENT environment) {
        // UrlConfig is static, so the environment of the most recently constructed IMEPayment
        // applies to every instance.
        this.context = context;

        //Configuring Environment according to the Param provided
        if (environment == ENVIRONMENT.LIVE) {
            UrlConfig.setPlatformLive(true);
        } else {
            UrlConfig.setPlatformLive(false);
        }

    }

    /***
     *
     * Class which encapsulates callback given from the User. This will basically delegate data and events
     * of this API class to users via a callback. Since there can be only one callback, we have made it
     * static.
     */
    static class MainCallback extends IMEPaymentCallbackProxy{

        MainCallback(){

        }

        /**
         * The static field is read at delivery time, so events go to the callback from the latest
         * performPaymentV1 call. A null callback fails only here, not when the payment starts.
         */
        @Override
        public void onSuccess(int errorcode, String responsecode, String merchantRefNo, String md, String message, String token) {

            if (IMEPaymentCallback == null) throw new NullPointerException("IMEPaymentCallback cannot be null");
            IMEPaymentCallback.onSuccess(errorcode, responsecode, merchantRefNo, md, message, token);
        }


        @Override
        public void onTransactionCancelled(String merchantRefNo) {

            if (IMEPaymentCallback== null) throw new NullPointerException("IMEPaymentCallback cannot be null");
            IMEPaymentCallback.onTransactionCancelled(merchantRefNo);
        }

    }



    /**
     * Initiates the MerchantReferenceNo through the given parameters.
     * @param merchantCode API Parameter sent by the merchant.
     * @param merchantName API Parameter sent by the merchant.
     * @param merchantUrl API Parameter sent by the merchant.
     * @param deliveryUrl API Parameter sent by the merchant.
     * @param amount API Parameter sent by the merchant. Can be a decimal or a whole number.
     * @param refId API Parameter sent by the merchant. Needs to be unique and custom Generated.
     * @param module Merchant Module Id sent by the merchant.
     * @param user Merchant User Username provided by the Support Team.
     * @param password Merchant User Password provided by the Support Team.
     * @param callback IMEPayment callback.
     *
     */
    public void performPaymentV1(String merchantCode, String merchantName, String merchantUrl, String deliveryUrl,
                                 String amount, String refId, String module, String user, String password,
                                 IMEPaymentCallback callback) {

        // Only the syntax of merchantUrl is checked; nothing is fetched.
        try {
            new URL(merchantUrl);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("The merchant Url is not valid");
        }

        // Rejects null or more than 9 characters; an empty code passes.
        if (merchantCode == null || merchantCode.length() > 9) {
            throw new IllegalArgumentException("Invalid Merchant Code.");
        }

        //If the Merchant Name is Null or Merchant Name is less than one Character
        if (merchantName == null || merchantName.length() < 1) {
            throw new IllegalArgumentException("Invalid Merchant Name.");
        }

        //Checking if amount is not a proper amount
        if(!validateCurrency(amount)){
            throw new IllegalArgumentException("Invalid Amount: "+ amount+". Please enter proper amount");
        }

        //Reference Id must be present
        if (refId == null) {
            throw new IllegalArgumentException("Invalid Reference Id.");
        }

        // Unlike merchantCode, module, user and password reject empty strings. refId above is only
        // checked for null, and deliveryUrl is not checked at all.
        if (module == null || module.length() < 1) {
            throw new IllegalArgumentException("Invalid Module.");
        }

        if (user == null || user.length() <1) {
            throw new IllegalArgumentException("Invalid User.");
        }

        if (password == null || password.length() <1) {
            throw new IllegalArgumentException("Invalid password.");
        }

        //Add required parameters to passed to internal class.
        Intent intent = new Intent(context, com.velvivan.imepaysdk.presentation.view.activity.IMEPayActivity.class);
        intent.putExtra("merchantCode", merchantCode);
        intent.putExtra("merchantName", merchantName);
        intent.putExtra("merchantUrl", merchantUrl);
        intent.putExtra("amount", amount);
        intent.putExtra("refId", refId);
        intent.putExtra("module", module);
        intent.putExtra("user", user);
        intent.putExtra("password", password);
        intent.putExtra("deliveryUrl", deliveryUrl);

        //Add the Callback.
        IMEPaymentCallback = callback;
        // The static callback is set before the activity starts, so MainCallback finds it. A
        // second payment overwrites it for the first.
        intent.putExtra("Listener", new MainCallback());
        // NEW_TASK lets context be any Context, not only an Activity. REORDER_TO_FRONT brings an
        // already running IMEPayActivity forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }

    /**
     * Digits only, with at most one dot that must be followed by a digit. "100", "12.50" and ".5"
     * pass; "12.", "1.2.3", "1,000" and "-5" fail.
     */
    private boolean validateCurrency(String input){

        if(input == null || input.length() <1) return false;

        Pattern tagPattern;
        if(input.contains(".")){
            tagPattern = Pattern.compile("[\\d]*\\.[\\d]+");
        }
        else{
            tagPattern = Pattern.compile("[\\d]+");
        }

        Matcher matcher = tagPattern.matcher(input);
        if (matcher.matches()) {
            return true;
        }

        return false;
    }

}
