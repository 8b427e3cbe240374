/*
 * Builds the wallet top-up dialogs, validates the entered values and drives a two-step server
 * exchange. The first step requests an OTP. The second step submits it, then stores the returned
 * balance. showRechargeDialog opens a chooser. One option leads to a form whose submit calls
 * performPrabhuRecharge. On success that call opens enterCode, which collects a four-box code and
 * passes it to sendOtpToServer. The bearer token is read once at the start and passed down through
 * each step. The OTP boxes share one list, through which PTextWatcher moves focus forward on
 * typing and backward on backspace.
 */
package com.dratatix.ntv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.prabhupay.PrabhuOtpData;
import com.dratatix.ntv.entity.prabhupay.PrabhuPaySuccess;
import com.dratatix.ntv.modules.payment.PrabhuPayApiInterface;
import com.dratatix.ntv.modules.payment.rechargecard.RechargeCardActivity;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import timber.log.Timber;

public class RechargeDialog {


    /**
     * Reads the token into a local string first. The listeners only capture that string, so the
     * Realm instance can be closed before any dialog exists.
     */
    public static void showRechargeDialog(final Activity activity) {
        Realm loginRealm = Realm.getDefaultInstance();
        User loginObject = RealmRead.findUser(loginRealm);
        final String authToken = "Bearer " + loginObject.getToken();
        loginRealm.close();
        new CheckNetworkType(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_dialog);
        // The width is applied to the window attributes before show(), so the dialog opens
        // stretched across the screen.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.show();


        View cancelAction = dialog.findViewById(R.id.cancel_action_topup);
        cancelAction.setOnClickListener(view -> dialog.dismiss());
        View payViaCard = dialog.findViewById(R.id.prabhu_card);


        // The chooser is dismissed before the form is built, so only one of the two dialogs is on
        // screen at a time.
        dialog.findViewById(R.id.prabhu_pay).setOnClickListener(view -> {
            dialog.dismiss();
            final Dialog prabhuDialog = new Dialog(activity);
            prabhuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            prabhuDialog.setContentView(R.layout.prabhu_pay_layout);
            prabhuDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            EditText phoneNo = prabhuDialog.findViewById(R.id.prabhu_mobile);
            EditText amount = prabhuDialog.findViewById(R.id.prabhu_amount);
            final Button btn_Submit = prabhuDialog.findViewById(R.id.submit_button);
            ImageButton close_btn = prabhuDialog.findViewById(R.id.close_btn);
            prabhuDialog.show();
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prabhuDialog.dismiss();
                }
            });

            btn_Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone text is used as typed, while the amount is trimmed before its
                    // checks and before it is sent.
                    String phone = phoneNo.getText().toString();
                    String payAmount = amount.getText().toString().trim();

                    Snackbar snackbar = Utils.initializeSnackBar(prabhuDialog.findViewById(android.R.id.content));
                    // Checks run in a fixed order and only the first failure is reported. For
                    // example, "49.5" fails the minimum check and stops there, while "50" passes
                    // all three and starts the request.
                    if (phone.equalsIgnoreCase("")) {
                        snackbar.setText("Please Enter Mobile Number!").show();
                        phoneNo.requestFocus();
                    } else if (payAmount.equalsIgnoreCase("")) {
                        snackbar.setText("Please Enter Amount!").show();
                        amount.requestFocus();
                    } else if (Double.valueOf(payAmount) < 50) {
                        snackbar.setText("Minimum TopUp Amount is NRs. 50!").show();
                        amount.requestFocus();
                    } else {
                        performPrabhuRecharge(activity, prabhuDialog, authToken, phone, payAmount);
                    }
                }
            });


        });
        payViaCard.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(activity, RechargeCardActivity.class);
            activity.startActivity(intent);
        });

    }

    /**
     * Asks the server for an OTP for the given phone and amount. The call runs on the io
     * scheduler, and results are delivered on the main thread so the dialogs and toasts can be
     * touched. A blocking, non-cancelable progress dialog is shown until a response or error
     * arrives.
     */
    public static void performPrabhuRecharge(Activity activity, Dialog parentDialog, String authToken, String phone, String payAmount) {

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Processing Transaction. Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiManager.getAdapter_V5().create(PrabhuPayApiInterface.class)
                .sendOTP(authToken, phone, payAmount).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Response<PrabhuOtpData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<PrabhuOtpData> payResponse) {
                        // Only a 200 with a body advances the flow. On every other outcome the
                        // form dialog stays open, so the user can correct the input and submit
                        // again.
                        if (payResponse.code() == 200) {
                            progressDialog.dismiss();
                            if (payResponse.body() != null) {
                                parentDialog.dismiss();
                                // The phone and transaction id come from the response body, not
                                // from the form, and they are carried into the OTP step.
                                enterCode(activity, authToken, payResponse.body().getCellPhone(), payResponse.body().getTransactionId());

                            } else {
                                Toast.makeText(activity, "Processing failed. Please try again!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String error;
                            // Maps the status code to a message. 404 uses the shared LinkConfig
                            // text, 500 uses a fixed text, and any other code shows the server's
                            // "message" response header.
                            if (payResponse.code() == 404) {
                                error = LinkConfig.ERROR_404;
                            } else if (payResponse.code() == 500) {
                                error = "Error: Internal server error";
                            } else {
                                error = payResponse.headers().get("message");
                            }


                            progressDialog.dismiss();
                            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(activity, "Processing failed. Please try again!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the OTP entry dialog for a pending transaction. The dialog cannot be dismissed by
     * touching outside it or by pressing back, only by its close button or by a successful submit.
     */
    private static void enterCode(Activity activity, String authToken, String phoneNumber, String transactId) {
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        View mView = View.inflate(activity, R.layout.prabhu_pay_otp_layout, null);
        alert.setView(mView);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        ImageButton cancel = (ImageButton) mView.findViewById(R.id.close_btn);
        TextView phoneNo = mView.findViewById(R.id.phone_no);
        Button submit = (Button) mView.findViewById(R.id.submit_button);
        alert.show();
        phoneNo.setText(phoneNumber);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        // The boxes are looked up on the alert after show(), once the inflated view is attached.
        // Their order in the list defines positions 0 to 3 for PTextWatcher.
        EditText edtTxt1 = (EditText) alert.findViewById(R.id.edit_text_one);
        EditText edtTxt2 = (EditText) alert.findViewById(R.id.edit_text_two);
        EditText edtTxt3 = (EditText) alert.findViewById(R.id.edit_text_three);
        EditText edtTxt4 = (EditText) alert.findViewById(R.id.edit_text_fourth);
        ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add(edtTxt1);
        editTexts.add(edtTxt2);
        editTexts.add(edtTxt3);
        editTexts.add(edtTxt4);
        editTextFocousNextEditText(editTexts);


        Snackbar snackbar = Utils.initializeSnackBar(alert.findViewById(android.R.id.content));
        // The text is set once here and the snackbar is only shown when a box is empty at submit
        // time.
        snackbar.setText("Please Enter your OTP!");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean focusView = false;
                View v = null;
                // The boxes are checked from last to first and each hit overwrites v, so the
                // earliest empty box wins. For example, with boxes two and four empty, focus goes
                // to box two.
                if (isEmpty(edtTxt4)) {
                    v = edtTxt4;
                    focusView = true;
                }
                if (isEmpty(edtTxt3)) {
                    v = edtTxt3;
                    focusView = true;
                }
                if (isEmpty(edtTxt2)) {
                    v = edtTxt2;
                    focusView = true;
                }
                if (isEmpty(edtTxt1)) {
                    v = edtTxt1;
                    focusView = true;
                }
                if (focusView) {
                    v.requestFocus();
                    snackbar.show();
                } else {

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtTxt4.getWindowToken(), 0);
                    // The code is the four box texts joined in order, so "1", "2", "3", "4" become
                    // "1234".
                    String otp = edtTxt1.getText().toString() + edtTxt2.getText().toString() + edtTxt3.getText().toString() + edtTxt4.getText().toString();
                    sendOtpToServer(activity, authToken, alert, phoneNumber, transactId, otp);
                }
            }
        });
    }


    /**
     * Submits the OTP for the transaction created by performPrabhuRecharge. It uses the same
     * threading, progress and error-message handling as that method.
     */
    private static void sendOtpToServer(Context activity, String authToken, AlertDialog parentDialog, String phoneNumber, String transactId, String otp) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Processing Transaction. Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiManager.getAdapter_V5().create(PrabhuPayApiInterface.class)
                .performPrabhuRecharge(authToken, phoneNumber, transactId, otp).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Response<PrabhuPaySuccess>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<PrabhuPaySuccess> payResponse) {
                        if (payResponse.code() == 200) {
                            progressDialog.dismiss();
                            if (payResponse.body() != null) {
                                parentDialog.dismiss();

                                // The stored user is loaded and its balance replaced inside one
                                // Realm transaction. The Realm is closed afterwards.
                                Realm realm = Realm.getDefaultInstance();
                                final User user = RealmRead.findUser(realm);
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        user.setUserBalance(payResponse.body().getBalance());
                                        realm.insertOrUpdate(user);
                                    }
                                });
                                realm.close();

                                // The success body is posted on the default EventBus, so any
                                // subscribers can react to the new balance. The toast then shows
                                // the server's "message" header.
                                EventBus.getDefault().post(payResponse.body());
                                Toast.makeText(activity, payResponse.headers().get("message"), Toast.LENGTH_LONG).show();


                            }
                        } else {
                            String error;
                            if (payResponse.code() == 404) {
                                error = LinkConfig.ERROR_404;
                            } else if (payResponse.code() == 500) {
                                error = "Error: Internal server error";
                            } else {
                                error = payResponse.headers().get("message");
                            }


                            progressDialog.dismiss();
                            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(activity, "Processing failed. Please try again!", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static boolean isEmpty(EditText editText) {
        // Text is not trimmed, so a box holding only a space counts as filled.
        if (editText.getText().toString().isEmpty()) {
            return true;
        }
        return false;

    }

    private static void editTextFocousNextEditText(ArrayList<EditText> edittexts) {

        // indexOf gives each watcher its box's position in the shared list. This works here
        // because the four boxes are distinct objects.
        for (EditText editText : edittexts) {
            editText.addTextChangedListener(new PTextWatcher(edittexts.indexOf(editText), edittexts));
        }
    }

    /**
     * Moves focus across a row of single-character boxes. Each watcher knows its own position and
     * sees the whole list, so it can reach its neighbours.
     */
    public static class PTextWatcher implements TextWatcher {
        int position;
        ArrayList<EditText> editTexts;

        public PTextWatcher(int postion, ArrayList<EditText> editTexts1) {
            this.position = postion;
            this.editTexts = editTexts1;
            // Attach the backspace listener before any text is typed in this box.
            onTextChanged("", 0, 0, 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Timber.d("start:before:count" + start + "," + before + "," + count);
            // check Edittext value text length is one than forward one edittext focus
            if (((editTexts.size() - 1) > position) && (editTexts.get(position).length() == 1)) {
                editTexts.get(position + 1).requestFocus();
            }

            // back button function
            editTexts.get(position).setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // only react to the key press, not the release
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        // check key is backspace is pressed
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // check current edittext is empty or not
                            if (editTexts.get(position).getText().toString().trim().equalsIgnoreCase("")) {
                                // check postion is zero or not
                                if (position != 0) {
                                    // When the box is empty its length is 0, which is below
                                    // position + 1 for any position. Any backspace in an empty box
                                    // after the first therefore focuses the previous box and
                                    // clears it. For example, backspace in an empty box 2 clears
                                    // box 1 and moves there.
                                    if (editTexts.get(position).length() < (position + 1)) {
                                        // if above conditions pass than move the focus back to the previous edittext
                                        editTexts.get(position - 1).requestFocus();
                                        // backward edittext text clear here
                                        editTexts.get(position - 1).setText("");

                                    }
                                }
                            }
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the box's normal delete
                    // handling still runs.
                    return false;
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
