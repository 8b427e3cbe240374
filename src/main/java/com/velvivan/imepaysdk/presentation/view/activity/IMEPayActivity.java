package com.velvivan.imepaysdk.presentation.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velvivan.imepaysdk.IMEPaymentCallbackProxy;
import com.velvivan.imepaysdk.R;
import com.velvivan.imepaysdk.presentation.abs.IMEPayActivityContract;
import com.velvivan.imepaysdk.presentation.view.fragment.ConfirmationFragment;
import com.velvivan.imepaysdk.presentation.view.fragment.MsisdnPromptFragment;
import com.velvivan.imepaysdk.presentation.view.fragment.OtpValidationFragment;
import com.velvivan.imepaysdk.presentation.view.fragment.SplashFragment;
import com.velvivan.imepaysdk.presentation.view.fragment.TryAgainFragment;

/**
 * Hosts the payment steps that IMEPayment starts: SplashFragment validates the merchant's
 * parameters, MsisdnPromptFragment asks for the wallet number, ConfirmationFragment for the PIN
 * that requests an OTP, and OtpValidationFragment checks the OTP and submits the payment. A failed
 * step shows TryAgainFragment, whose retry reopens the step named by its caller id.
 *
 * The outcome goes to the "Listener" extra: a submitted payment (status 100 paid, 101 refused) as
 * onSuccess(status, message, refId, msisdn, message, transactionId), leaving through the exit
 * dialog as onTransactionCancelled(refId).
 */
public class IMEPayActivity extends AppCompatActivity implements SplashFragment.SplashFragmentListener,
        MsisdnPromptFragment.MsisdnPromptListener, ConfirmationFragment.OTPRequestListener,
        OtpValidationFragment.PaymentTransactionListener, TryAgainFragment.TryAgainFragmentListener,
        IMEPayActivityContract {

    private static final int STEP_SPLASH = 1;
    private static final int STEP_CONFIRMATION = 2;

    private ArgsModel argsModel;
    private IMEPaymentCallbackProxy listener;
    private ProgressDialog progressDialog;

    /**
     * The payment's parameters: the merchant's from IMEPayment's extras, then the wallet number,
     * the session token of the splash step and the PIN (value) as the steps supply them.
     */
    public static class ArgsModel {
        private String user;
        private String password;
        private String merchantCode;
        private String merchantUrl;
        private String merchantName;
        private String amount;
        private String refId;
        private String module;
        private String deliveryUrl;
        private String msisdn = "";
        private String token = "";
        private String value = "";

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getMerchantUrl() {
            return merchantUrl;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getAmount() {
            return amount;
        }

        public String getRefId() {
            return refId;
        }

        public String getModule() {
            return module;
        }

        public String getDeliveryUrl() {
            return deliveryUrl;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public String getToken() {
            return token;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The steps start from the splash again whenever the activity is created, since the values
     * gathered by the steps live only in this instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imepay);

        Intent intent = getIntent();
        argsModel = new ArgsModel();
        argsModel.user = intent.getStringExtra("user");
        argsModel.password = intent.getStringExtra("password");
        argsModel.merchantCode = intent.getStringExtra("merchantCode");
        argsModel.merchantUrl = intent.getStringExtra("merchantUrl");
        argsModel.merchantName = intent.getStringExtra("merchantName");
        argsModel.amount = intent.getStringExtra("amount");
        argsModel.refId = intent.getStringExtra("refId");
        argsModel.module = intent.getStringExtra("module");
        argsModel.deliveryUrl = intent.getStringExtra("deliveryUrl");
        listener = (IMEPaymentCallbackProxy) intent.getSerializableExtra("Listener");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        showFragment(new SplashFragment());
    }

    /**
     * Network results arrive whether or not the activity is in front, so the swap may happen after
     * its state was saved.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.imepay_container, fragment)
                .commitAllowingStateLoss();
    }

    private void showTryAgain(int callerId, String message) {
        Bundle arguments = new Bundle();
        arguments.putInt("callerId", callerId);
        arguments.putString("tryAgainMessage", message);
        TryAgainFragment tryAgainFragment = new TryAgainFragment();
        tryAgainFragment.setArguments(arguments);
        showFragment(tryAgainFragment);
    }

    @Override
    public ArgsModel getArguments() {
        return argsModel;
    }

    @Override
    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Do you want to cancel this payment?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onTransactionCancelled(argsModel.getRefId());
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * On success message is the session token the payment is later submitted with.
     */
    @Override
    public void onSplashProcessCompletion(boolean status, String message) {
        if (status) {
            argsModel.token = message;
            showFragment(new MsisdnPromptFragment());
        } else {
            showTryAgain(STEP_SPLASH, message);
        }
    }

    @Override
    public void setMsisdn(String msisdn) {
        argsModel.msisdn = msisdn;
        showFragment(new ConfirmationFragment());
    }

    @Override
    public void onOTPRequestCompletion(boolean status, String message, String pin) {
        if (status) {
            argsModel.value = pin;
            showFragment(new OtpValidationFragment());
        } else {
            showTryAgain(STEP_CONFIRMATION, message);
        }
    }

    /**
     * A wrong OTP or a payment that could not be submitted goes back to the confirmation, which
     * requests a new OTP.
     */
    @Override
    public void onPaymentProcessCompletion(boolean status, int errorCode, String message, String transactionId) {
        if (status) {
            listener.onSuccess(errorCode, message, argsModel.getRefId(), argsModel.getMsisdn(), message, transactionId);
            finish();
        } else {
            showTryAgain(STEP_CONFIRMATION, message);
        }
    }

    @Override
    public void onTryAgain(int callerId) {
        if (callerId == STEP_SPLASH) {
            showFragment(new SplashFragment());
        } else {
            showFragment(new ConfirmationFragment());
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressBar(boolean status, String message) {
        if (status) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
