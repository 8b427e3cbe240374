package com.eltelor.prabhupay_sdk;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.eltelor.prabhupay_sdk.apicore.ApiRepo;
import com.eltelor.prabhupay_sdk.apicore.ApiUrl;
import com.eltelor.prabhupay_sdk.quickui.QuickUI;
import com.eltelor.prabhupay_sdk.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Entry point of the SDK: constructing it starts a payment of amount for the merchant's invoice.
 * The transaction is opened with the merchant's credentials, the customer logs in with the wallet
 * id and password, and confirms with the OTP sent to the wallet's phone. The outcome goes to the
 * PrabhuCallBack: onSuccess once the platform confirmed the payment, onError after a failure
 * (shown to the customer first) or a cancel.
 */
public class PrabhuSdk {

    public interface PrabhuCallBack {
        void onSuccess(HashMap<String, String> success);

        void onError(HashMap<String, String> error);
    }

    private final Activity activity;
    private final String invoiceNo;
    private final String amount;
    private final PrabhuCallBack callBack;
    private final ApiRepo apiRepo = new ApiRepo();
    private String transactionId;

    /**
     * environment 0 is the live platform, any other value the sandbox.
     */
    public PrabhuSdk(Activity activity, int environment, String merchantId, String password, String invoiceNo,
                     String amount, String productName, PrabhuCallBack callBack) {
        this.activity = activity;
        this.invoiceNo = invoiceNo;
        this.amount = amount;
        this.callBack = callBack;
        ApiUrl.setEnvironment(environment);

        JsonObject request = new JsonObject();
        request.addProperty("merchantId", merchantId);
        request.addProperty("password", password);
        request.addProperty("invoiceNo", invoiceNo);
        request.addProperty("amount", amount);
        request.addProperty("productName", productName);
        call(apiRepo.initiateTransaction(activity, request), response -> {
            transactionId = JsonUtils.safeString(response.get("transactionId"), "");
            askLogin();
        });
    }

    private void askLogin() {
        EditText walletId = field("Wallet ID", InputType.TYPE_CLASS_PHONE);
        EditText walletPassword = field("Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ask("Pay Rs. " + amount, walletId, walletPassword, () -> {
            JsonObject request = new JsonObject();
            request.addProperty("transactionId", transactionId);
            request.addProperty("username", walletId.getText().toString());
            request.addProperty("password", walletPassword.getText().toString());
            call(apiRepo.login(activity, request), response -> askOtp());
        });
    }

    private void askOtp() {
        EditText otp = field("OTP", InputType.TYPE_CLASS_NUMBER);
        ask("Enter the OTP sent to your phone", otp, null, () -> {
            JsonObject request = new JsonObject();
            request.addProperty("transactionId", transactionId);
            request.addProperty("otp", otp.getText().toString());
            call(apiRepo.confirmPayment(activity, request), response -> {
                HashMap<String, String> success = result(JsonUtils.safeString(response.get("message"), ""));
                callBack.onSuccess(success);
            });
        });
    }

    /**
     * Runs one platform request. A failure is shown to the customer, and onError follows OK.
     */
    private void call(Observable<JsonObject> request, Consumer<JsonObject> onResponse) {
        request.subscribe(onResponse, error -> {
            String message = error.getMessage() != null ? error.getMessage() : "Transaction failed.";
            QuickUI.showBasicAlertDialog(activity, "Payment failed", message, false,
                    () -> callBack.onError(result(message)));
        });
    }

    private EditText field(String hint, int inputType) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setInputType(inputType);
        return editText;
    }

    /**
     * A dialog with one or two fields; Cancel ends the payment with onError.
     */
    private void ask(String title, EditText first, EditText second, Runnable onProceed) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(first);
        if (second != null) layout.addView(second);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("Proceed", (dialogInterface, i) -> onProceed.run())
                .setNegativeButton("Cancel", (dialogInterface, i) -> callBack.onError(result("Transaction cancelled.")))
                .show();
    }

    private HashMap<String, String> result(String message) {
        HashMap<String, String> result = new HashMap<>();
        result.put("invoiceNo", invoiceNo);
        result.put("transactionId", transactionId);
        result.put("amount", amount);
        result.put("message", message);
        return result;
    }
}
