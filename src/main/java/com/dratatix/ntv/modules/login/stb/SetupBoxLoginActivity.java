/*
 * Drives the set-top-box login screen: the cas id and password form, a one-time-code verification
 * step for unverified accounts, and a forgot-password flow that ends in a password reset. Each
 * network step calls a method on one of three view models and then observes that view model's
 * LiveData. The response code in the observer decides the next screen or dialog, in the order
 * forgot dialog, code dialog, change-password dialog, with each new dialog dismissing the one
 * before it. The fields casIdValue, casPasswordValue and resetToken carry values between these
 * steps, so each is written before the step that reads it. A Realm instance opened in onCreate
 * stores the logged-in user and is closed in onDestroy.
 */
package com.dratatix.ntv.modules.login.stb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.stb.STBLoginLiveData;
import com.dratatix.ntv.entity.stb.forgotpassword.ForgotPasswordLiveData;
import com.dratatix.ntv.entity.stb.otp.ForgotPasswordOTPLiveData;
import com.dratatix.ntv.entity.stb.otp.OTPLiveData;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.login.stb.forgotpassword.ForgotPasswordViewModel;
import com.dratatix.ntv.modules.login.stb.login.STBLoginViewModel;
import com.dratatix.ntv.modules.login.stb.otp.OTPViewModel;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.CustomAlertDialog;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Every request/response pair here follows the same pattern: call the view model, then observe its
 * LiveData with this activity as lifecycle owner. 404 and 500 responses are replaced with fixed
 * messages, and any other failure shows the server's own message.
 */
public class SetupBoxLoginActivity extends AppCompatActivity {

    /**
     * codeVerifyProgress and forgotProgress are looked up each time their dialog is built, so the
     * asynchronous observers can reach the bar of the dialog currently on screen.
     */
    ProgressBar loginProgress,codeVerifyProgress,forgotProgress;
    /**
     * Opened in onCreate and closed in onDestroy; the login observer writes the signed-in user
     * through it.
     */
    Realm realm;
    private STBLoginViewModel stbLoginViewModel;
    private OTPViewModel otpViewModel;
    private ForgotPasswordViewModel forgotPasswordViewModel;
    private User loginData;
    /**
     * Kept as fields so a later step can dismiss the previous dialog and place snackbars inside
     * the dialog still on screen.
     */
    private Dialog enterCodeDialog,forgotPasswordDialog,changePasswordDialog;
    /**
     * casIdValue is written by attemptLogin and by the forgot-password submit, and read by the
     * OTP, resend and reset calls. casPasswordValue is written only by attemptLogin and is reused
     * to log in again after a successful verification.
     */
    String casIdValue, casPasswordValue,resetToken;
    MainApplication mainApplication;
    /**
     * Flag values for sendOTP: RESEND_CODE keeps the open code dialog and only confirms the
     * resend, while any other value opens a new code dialog.
     */
    private String RESEND_CODE = "resend";
    private String ENTER_CODE = "enter";

    @BindView(R.id.cas_id) EditText casId;
    @BindView(R.id.cas_password) EditText casPassword;
    @BindView(R.id.submit_button) Button submitButton;
    @BindView(R.id.forgot_password) TextView forgotPassword;
    @BindView(R.id.signup_layout) LinearLayout signUpLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Launches this screen. onCreate reads "msg" for an initial snackbar and "cas_id" to prefill
     * the id field.
     */
    public static void start(Context context,String msg,String casID) {
        Intent starter = new Intent(context, SetupBoxLoginActivity.class);
        starter.putExtra("msg",msg);
        starter.putExtra("cas_id",casID);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen first appears, even though an input field
        // may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.setup_box_login);
        ButterKnife.bind(this);
        // This bar is looked up by hand rather than bound. It stays visible from a valid submit
        // until the login response, or until sendOTP's response on the 401 path.
        loginProgress = findViewById(R.id.login_progress);
        realm = Realm.getDefaultInstance();

        //initialize toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");

        mainApplication = (MainApplication) getApplicationContext();

        //get message and cas id passed via the intent
        try{
            String msg = getIntent().getStringExtra("msg");
            String data = getIntent().getStringExtra("cas_id");
            casId.setText(data);
            if (!msg.equalsIgnoreCase("")){
                initializeSnackBar(msg,null).show();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        //creating the login view model instance
        stbLoginViewModel  = ViewModelProviders.of(this).get(STBLoginViewModel.class);
        otpViewModel  = ViewModelProviders.of(this).get(OTPViewModel.class);
        forgotPasswordViewModel  = ViewModelProviders.of(this).get(ForgotPasswordViewModel.class);

        //setting the listeners
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckNetworkType network = new CheckNetworkType(SetupBoxLoginActivity.this);
                if (network.isOnline()){
                    disableView();
                    attemptLogin();
                }
            }
        });


        // Replaces this screen with the signup screen rather than stacking it.
        signUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetupBoxLoginActivity.this, SetupBoxSignupActivity.class);
                startActivity(intent);
                finish();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleForgotPassword();
            }
        });

    }

    /**
     * The button is toggled through clickability, not enabled state, so it keeps its normal look
     * while locked.
     */
    private void enableView(){
        casId.setEnabled(true);
        casPassword.setEnabled(true);
        submitButton.setClickable(true);
    }

    private void disableView(){
        casId.setEnabled(false);
        casPassword.setEnabled(false);
        submitButton.setClickable(false);
    }


    /**
     * Validates both fields. If both pass, it hides the keyboard, shows progress and sends the
     * login request. On failure it shows one "required" snackbar and returns focus to a field.
     */
    private void attemptLogin() {
        // Reset errors.
        casId.setError(null);
        casPassword.setError(null);

        // Store values at the time of the login attempt.
        casIdValue = casId.getText().toString();
        casPasswordValue = casPassword.getText().toString();

        boolean cancel = false;
        View focusView = null;

        Snackbar snackbar = initializeSnackBar(getString(R.string.error_field_required),null);

        // Check that a password was entered.
        if (TextUtils.isEmpty(casPasswordValue)) {
            focusView = casPassword;
            cancel = true;
        }

        // Check that a cas id was entered.
        if (TextUtils.isEmpty(casIdValue)) {
            focusView = casId;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            snackbar.show();

            // Undoes the disableView called by the submit click, so the user can correct the
            // fields.
            enableView();

            focusView.requestFocus();
        }else{
            hideSoftKeyboard(casPassword);
            loginProgress.setVisibility(View.VISIBLE);
            requestLogin(casIdValue,casPasswordValue);
        }
    }


    /**
     * Sends the credentials and reacts to the result. This method also runs again after a
     * successful OTP verification, using the values stored by attemptLogin.
     */
    private void requestLogin(String username,String password){
        //pass the cas id and password to login request
        stbLoginViewModel.performSTBLogin(username,password);

        //wait for the login api response
        stbLoginViewModel.sendSTBLoginDataToObserver().observe(this, new Observer<STBLoginLiveData>() {
            @Override
            public void onChanged(STBLoginLiveData stbLoginLiveData) {
                // Four outcomes follow. A 200 with user data logs the user in. A 200 without user
                // data shows an error dialog. A 401 starts verification. Any other code shows a
                // failure alert.
                if (stbLoginLiveData != null) {
                    if (stbLoginLiveData.getResponseCode() == 200) {
                        if (stbLoginLiveData.getUserData() != null) {
                            // Existing stored login data is cleared before the new user is saved.
                            // The saved record is marked logged in with the STB user type, so
                            // redirectAfterLogin finds it.
                            RealmDelete.clearDataLogout(realm);
                            loginData = stbLoginLiveData.getUserData();
                            loginData.setLoggedin(true);
                            loginData.setUserType(LinkConfig.LOGIN_STB);
                            RealmCreateOrUpdate.addUserInfo(loginData, realm);
                            redirectAfterLogin();
                        } else {
                            enableView();
                            loginProgress.setVisibility(View.GONE);
                            // Code 200 is passed to the dialog, so both of its buttons only
                            // dismiss it.
                            showErrorDialog("Login Failed!", stbLoginLiveData.getMessage(),200);
                        }
                    } else if (stbLoginLiveData.getResponseCode() == 401){
                        // The form stays locked and the progress bar stays visible here. Passing
                        // 401 makes either dialog button call sendOTP, whose observer hides the
                        // bar, re-enables the form and opens the code dialog.
                        showErrorDialog("Verification Error!",
                                getString(R.string.verify_msg),401);
                    }else {
                        enableView();
                        loginProgress.setVisibility(View.GONE);
                        String errorMsg = stbLoginLiveData.getMessage();
                        if (stbLoginLiveData.getResponseCode() == 404) {
                            errorMsg = LinkConfig.ERROR_404;
                        }

                        if (stbLoginLiveData.getResponseCode() == 500){
                            errorMsg = "Error: Internal server error";
                        }

                        new CustomAlertDialog(SetupBoxLoginActivity.this,errorMsg,"Login Failed!").showAlertDialog();
                    }
                }
            }
        });

    }

    /**
     * Decides the next screen from the stored login records rather than from the response just
     * received.
     */
    private void redirectAfterLogin() {
        //redirect to main screen or back to login
        RealmResults<User> loginDetails = RealmRead.isLoggedIn(realm);
        Boolean isLoggedin = false;
        if (loginDetails.size() > 0) {
            // Only the last record's flag survives the loop. For example, records with flags
            // [true, false] leave isLoggedin false. In that case neither branch starts an activity
            // and the screen stays open.
            for (int i = 0; i < loginDetails.size(); i++) {
                isLoggedin = loginDetails.get(i).isLoggedin();
            }
            if (isLoggedin) {
                Intent intent = new Intent(SetupBoxLoginActivity.this, MainActivity.class);
                intent.putExtra("position", 0);
                // NEW_TASK with CLEAR_TASK makes the main screen the only activity in a fresh
                // task, so Back cannot return to the login screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            //clear activities above login before showing it
            Intent intent = new Intent(SetupBoxLoginActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A null dialog anchors the snackbar to the activity's content view. Passing a full-screen
     * dialog places it inside that dialog, so it is drawn above the dialog rather than hidden
     * behind it.
     */
    private Snackbar initializeSnackBar(String msg,Dialog dialog){
        Snackbar snackbar;
        if (dialog != null){
            // Show the SnackBar inside the dialog.
            snackbar = Snackbar.make(dialog.findViewById(android.R.id.content),
                    msg, Snackbar.LENGTH_SHORT);
        }else{
            // Show the SnackBar inside the activity.
            snackbar = Snackbar.make(findViewById(android.R.id.content),
                    msg, Snackbar.LENGTH_SHORT);
        }

        // Restyles the default snackbar text and background so every message on this screen looks
        // the same.
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        view.setBackgroundColor(getResources().getColor(R.color.snackBarBG));

        return snackbar;
    }


    /**
     * Closes the keyboard for the window that owns the given view; the flags value 0 sets no
     * options.
     */
    private void hideSoftKeyboard(EditText view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a full-screen dialog that asks for a cas id and requests a reset code for it. A 200
     * response stores the reset token and moves to the code dialog, which dismisses this one.
     */
    private void handleForgotPassword(){
        forgotPasswordDialog = new Dialog(SetupBoxLoginActivity.this,R.style.AppTheme_WithActionBar);
        forgotPasswordDialog.setContentView(R.layout.dialog_forgot_stb_password);
        forgotPasswordDialog.setCancelable(true);
        forgotPasswordDialog.show();

        Toolbar toolbar = forgotPasswordDialog.findViewById(R.id.toolbar1);
        // Each dialog installs its own toolbar as the support action bar, replacing the activity's
        // toolbar, so the title shown matches the dialog.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");

        // Set after setSupportActionBar, this listener replaces the navigation handling that call
        // installs, so the up arrow closes only the dialog and does not finish the activity
        // through onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPasswordDialog.dismiss();
            }
        });

        EditText casIdInput = forgotPasswordDialog.findViewById(R.id.fcas_id);

        ProgressBar progressBar = forgotPasswordDialog.findViewById(R.id.progress_forgot);

        Button submitButton = forgotPasswordDialog.findViewById(R.id.submit_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is blocked as soon as it is clicked and becomes clickable again on
                // validation failure or on any response, so one reset request is in flight at a
                // time.
                submitButton.setClickable(false);
                // Overwrites the cas id taken from the login form; the OTP check and password
                // reset that follow use this value.
                casIdValue = casIdInput.getText().toString();

                if (TextUtils.isEmpty(casIdValue)) {
                    initializeSnackBar("This Field is required!",forgotPasswordDialog).show();
                    casIdInput.requestFocus();
                    submitButton.setClickable(true);
                }else{
                    hideSoftKeyboard(casIdInput);
                    progressBar.setVisibility(View.VISIBLE);
                    forgotPasswordViewModel.requestPasswordReset(casIdValue);
                    forgotPasswordViewModel.sendForgotPasswordDataToObserver().observe(SetupBoxLoginActivity.this, new Observer<ForgotPasswordLiveData>() {
                        @Override
                        public void onChanged(ForgotPasswordLiveData forgotPasswordLiveData) {
                            progressBar.setVisibility(View.GONE);
                            submitButton.setClickable(true);
                            if (forgotPasswordLiveData != null) {
                                if (forgotPasswordLiveData.getResponseCode() == 200) {
                                    // The token is kept until resetPassword sends it with the new
                                    // password.
                                    resetToken = forgotPasswordLiveData.getForgotPasswordData().getToken();
                                    enterCode("forgot_password",forgotPasswordLiveData.getForgotPasswordData().getMobileNumber());
                                }else{
                                    String errorMsg = forgotPasswordLiveData.getMessage();
                                    if (forgotPasswordLiveData.getResponseCode() == 404) {
                                        errorMsg = LinkConfig.ERROR_404;
                                    }

                                    if (forgotPasswordLiveData.getResponseCode() == 500){
                                        errorMsg = "Error: Internal server error";
                                    }
                                    initializeSnackBar(errorMsg,forgotPasswordDialog).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds the six-box code dialog used by both flows. type "forgot_password" routes the code to
     * the reset check, and any other type, such as "login" from the 401 path, routes it to account
     * verification.
     */
    private void enterCode(String type, String mobileNo) {
        enterCodeDialog = new Dialog(SetupBoxLoginActivity.this, R.style.AppTheme_WithActionBar);
        enterCodeDialog.setContentView(R.layout.dialog_six_digit_code);
        enterCodeDialog.setCancelable(true);

        Toolbar toolbar = enterCodeDialog.findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (type.equalsIgnoreCase("forgot_password")){
            getSupportActionBar().setTitle(getString(R.string.forgot_password));
        }else {
            getSupportActionBar().setTitle("Verification");
        }

        // The new dialog is shown before the forgot dialog is dismissed, so the screen never
        // briefly shows the login form between them.
        enterCodeDialog.show();

        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
            forgotPasswordDialog.dismiss();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterCodeDialog.dismiss();
            }
        });

        TextView phoneNo = enterCodeDialog.findViewById(R.id.phone_no);
        Button submitBtn = enterCodeDialog.findViewById(R.id.submit_code);
        codeVerifyProgress = enterCodeDialog.findViewById(R.id.progress_code_verify);

        TextView resendOtp = enterCodeDialog.findViewById(R.id.resend_otp);
        phoneNo.setText(mobileNo);


        EditText one = enterCodeDialog.findViewById(R.id.edit_text_one);
        EditText two = enterCodeDialog.findViewById(R.id.edit_text_two);
        EditText three = enterCodeDialog.findViewById(R.id.edit_text_three);
        EditText four = enterCodeDialog.findViewById(R.id.edit_text_fourth);
        EditText five = enterCodeDialog.findViewById(R.id.edit_text_fifth);
        EditText six = enterCodeDialog.findViewById(R.id.edit_text_sixth);

        // The order of the list sets the focus order used by PTextWatcher: typing moves forward
        // and deleting in an empty box moves back.
        ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add(one);
        editTexts.add(two);
        editTexts.add(three);
        editTexts.add(four);
        editTexts.add(five);
        editTexts.add(six);

        editTextFocousNextEditText(editTexts);

        Snackbar snackbar = initializeSnackBar("Please Enter Your OTP!",enterCodeDialog);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeVerifyProgress.setVisibility(View.VISIBLE);
                submitBtn.setClickable(false);

                boolean cancel = false;
                View focusView = null;

                // The boxes are checked from six down to one, so focus ends on the earliest empty
                // box. For example, with boxes two and five empty, five is chosen first and then
                // replaced by two.
                if (isEmpty(six)) {
                    focusView = six;
                    cancel = true;
                }

                if (isEmpty(five)) {
                    focusView = five;
                    cancel = true;
                }

                if (isEmpty(four)) {
                    focusView = four;
                    cancel = true;
                }

                if (isEmpty(three)) {
                    focusView = three;
                    cancel = true;
                }

                if (isEmpty(two)) {
                    focusView = two;
                    cancel = true;
                }

                if (isEmpty(one)) {
                    focusView = one;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; don't submit and focus the first
                    // empty field.
                    focusView.requestFocus();
                    submitBtn.setClickable(true);
                    snackbar.show();
                    codeVerifyProgress.setVisibility(View.GONE);
                } else {
                    //join the six digits and verify the code
                    hideSoftKeyboard(six);
                    codeVerifyProgress.setVisibility(View.VISIBLE);
                    // The digits are joined in box order; boxes holding 4,0,7,1,9,3 give "407193".
                    String verified_code = one.getText().toString() + two.getText().toString() + three.getText().toString() +
                            four.getText().toString() + five.getText().toString() + six.getText().toString();
                    if (type.equalsIgnoreCase("forgot_password")){
                        verifyForgotPasswordOTP(verified_code,submitBtn);
                    }else{
                        verifyVerificationOTP(verified_code,submitBtn);
                    }
                }
            }
        });

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the resend flag, so a success only shows a snackbar in this dialog instead
                // of opening a second code dialog.
                sendOTP(RESEND_CODE,type);
            }
        });

    }

    /**
     * Verifies an account-verification code for casIdValue. On 200 it logs in again with the
     * stored password, and this time the server is expected to return the user data.
     */
    private void verifyVerificationOTP(String code, Button btn){
        otpViewModel.verifyOTP(casIdValue,code);
        otpViewModel.sendOTPDataToObserver().observe(SetupBoxLoginActivity.this, new Observer<OTPLiveData>() {
            @Override
            public void onChanged(OTPLiveData otpVerifyLiveData) {
                // The null check covers the case where no code dialog has been built, which leaves
                // codeVerifyProgress unset.
                if (codeVerifyProgress != null){
                    codeVerifyProgress.setVisibility(View.GONE);
                }
                btn.setClickable(true);
                if (otpVerifyLiveData != null) {
                    if (otpVerifyLiveData.getResponseCode() == 200) {
                       requestLogin(casIdValue,casPasswordValue);
                    }else{
                        String errorMsg = otpVerifyLiveData.getMessage();
                        if (otpVerifyLiveData.getResponseCode() == 404) {
                            errorMsg = LinkConfig.ERROR_404;
                        }

                        if (otpVerifyLiveData.getResponseCode() == 500){
                            errorMsg = "Error: Internal server error";
                        }
                        initializeSnackBar(errorMsg,enterCodeDialog).show();
                    }
                }
            }
        });
    }



    /**
     * Verifies a password-reset code for the cas id entered in the forgot dialog. On 200 it opens
     * the new-password dialog, which dismisses the code dialog.
     */
    private void verifyForgotPasswordOTP(final String OTPcode, final Button btn){
        otpViewModel.verifyPassResetOTP(casIdValue,OTPcode);
        otpViewModel.sendOTPVerifiedDataToObserver().observe(SetupBoxLoginActivity.this, new Observer<ForgotPasswordOTPLiveData>() {
            @Override
            public void onChanged(ForgotPasswordOTPLiveData otpVerifyLiveData) {
                if (codeVerifyProgress != null){
                    codeVerifyProgress.setVisibility(View.GONE);
                }
                btn.setClickable(true);
                if (otpVerifyLiveData != null) {
                    if (otpVerifyLiveData.getResponseCode() == 200) {
                        showChangePasswordDialog(OTPcode);
                    }else{
                        String errorMsg = otpVerifyLiveData.getMessage();
                        if (otpVerifyLiveData.getResponseCode() == 404) {
                            errorMsg = LinkConfig.ERROR_404;
                        }

                        if (otpVerifyLiveData.getResponseCode() == 500){
                            errorMsg = "Error: Internal server error";
                        }
                        initializeSnackBar(errorMsg,enterCodeDialog).show();
                    }
                }
            }
        });
    }

    /**
     * Collects and checks a new password and its confirmation, then sends both to resetPassword
     * together with the stored token.
     */
    private void showChangePasswordDialog(final String code){
        changePasswordDialog = new Dialog(SetupBoxLoginActivity.this, R.style.AppTheme_WithActionBar);
        changePasswordDialog.setContentView(R.layout.dialog_new_stb_password);
        changePasswordDialog.setCancelable(true);

        Toolbar toolbar = changePasswordDialog.findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.change_password));

        changePasswordDialog.show();

        if (enterCodeDialog != null && enterCodeDialog.isShowing()) {
            enterCodeDialog.dismiss();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswordDialog.dismiss();
            }
        });

        EditText newPass = changePasswordDialog.findViewById(R.id.new_pass);
        EditText confirmPass = changePasswordDialog.findViewById(R.id.confirm_pass);

        Button submitBtn = changePasswordDialog.findViewById(R.id.submit_btn);
        forgotProgress = changePasswordDialog.findViewById(R.id.progress_forgot);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh snackbar is built on each click because its text is chosen below,
                // depending on which check fails.
                final Snackbar snackbar = Snackbar.make(changePasswordDialog.findViewById(android.R.id.content),
                        getString(R.string.error_field_required), Snackbar.LENGTH_SHORT);

                View view1 = snackbar.getView();
                TextView txt = view1.findViewById(R.id.snackbar_text);
                txt.setTextColor(getResources().getColor(R.color.white));
                view1.setBackgroundColor(getResources().getColor(R.color.snackBarBG));

                boolean cancel = false;
                View focusView = null;

                final String password = newPass.getText().toString();
                final String conf_password = confirmPass.getText().toString();


                // The confirmation is checked before the new password, so any new-password error
                // overwrites both the message and the focus. For example, new "abc" with confirm
                // "abd" first sets "doesn't match", then the length check replaces it and focus
                // moves to newPass.
                if (TextUtils.isEmpty(conf_password)) {
                    txt.setText(getString(R.string.error_field_required));
                    focusView = confirmPass;
                    cancel = true;
                } else if (!isConfirmPasswordValid(password, conf_password)) {
                    txt.setText("Password doesn't match!");
                    focusView = confirmPass;
                    cancel = true;
                }

                if (TextUtils.isEmpty(password)) {
                    txt.setText(getString(R.string.error_field_required));
                    focusView = newPass;
                    cancel = true;
                } else if (!isPasswordValid(password)) {
                    txt.setText("Password must be at least of 8 characters!");
                    focusView = newPass;
                    cancel = true;
                }


                if (cancel) {
                    // There was an error; don't submit and focus the first
                    // form field with an error.
                    snackbar.show();

                    // Only the login form behind the dialog is re-enabled here; the dialog's own
                    // fields are never disabled.
                    enableView();

                    focusView.requestFocus();
                } else {
                    //send the new password to the reset request
                    forgotProgress.setVisibility(View.VISIBLE);
                    hideSoftKeyboard(confirmPass);
                    resetPassword(password,conf_password);
                }
            }
        });
    }



    /**
     * Sends the cas id, both passwords and the token stored by the forgot step. On 200 the dialog
     * closes and the login form is prefilled with the cas id for a fresh login, with the password
     * cleared. On failure the message appears inside the dialog.
     */
    private void resetPassword(String password, String conf_password){
        forgotPasswordViewModel.resetPassword(casIdValue,password,conf_password,resetToken);
        forgotPasswordViewModel.sendPasswordResetDataToObserver().observe(SetupBoxLoginActivity.this, new Observer<ForgotPasswordOTPLiveData>() {
            @Override
            public void onChanged(ForgotPasswordOTPLiveData resetPasswordLiveData) {
                forgotProgress.setVisibility(View.GONE);
                if (resetPasswordLiveData != null) {
                    if (resetPasswordLiveData.getResponseCode() == 200) {
                        changePasswordDialog.dismiss();
                        casId.setText(casIdValue);
                        casPassword.setText("");
                        initializeSnackBar(resetPasswordLiveData.getMessage(),null).show();
                    }else{
                        String errorMsg = resetPasswordLiveData.getMessage();
                        if (resetPasswordLiveData.getResponseCode() == 404) {
                            errorMsg = LinkConfig.ERROR_404;
                        }

                        if (resetPasswordLiveData.getResponseCode() == 500){
                            errorMsg = "Error: Internal server error";
                        }
                        initializeSnackBar(errorMsg,changePasswordDialog).show();
                    }
                }
            }
        });
    }


    /**
     * Length above 7 means at least 8 characters: "abcdefgh" passes and "abcdefg" fails.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 7;
    }

    private boolean isConfirmPasswordValid(String password, String confirmPassword) {
        // An exact, case-sensitive comparison, so "Secret12" and "secret12" do not match.
        return confirmPassword.contentEquals(password);
    }

    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /**
     * Gives each box a watcher that knows its own position. indexOf finds each view by identity,
     * so the six distinct boxes get indexes 0 to 5.
     */
    private void editTextFocousNextEditText(final ArrayList<EditText> list) {

        for (final EditText editText : list) {
            editText.addTextChangedListener(new PTextWatcher(list.indexOf(editText), list));
        }
    }

    /**
     * Shows a custom alert at 80% of the visible screen width. code 401 makes both the close and
     * OK buttons request a verification code after dismissing, and any other code makes them only
     * dismiss.
     */
    private void showErrorDialog(String title, String msg,int code){
        AlertDialog.Builder builder = new AlertDialog.Builder(SetupBoxLoginActivity.this);

        final AlertDialog dialog = builder.create();
        View dialogView = View.inflate(SetupBoxLoginActivity.this, R.layout.error_dialog, null);
        dialog.setView(dialogView);
        // A tap outside cannot dismiss it, so on 401 the only ways out are the two buttons that
        // start verification.
        dialog.setCanceledOnTouchOutside(false);

        ImageButton closeBtn = dialogView.findViewById(R.id.close_btn);
        TextView error = dialogView.findViewById(R.id.error_msg);
        TextView errorTitle = dialogView.findViewById(R.id.error_title);
        Button ok = dialogView.findViewById(R.id.ok_btn);


        errorTitle.setText(title);

        error.setText(msg);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code == 401) {
                    dialog.dismiss();
                    sendOTP(ENTER_CODE,"login");
                }else{
                    dialog.dismiss();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code == 401){
                    dialog.dismiss();
                    sendOTP(ENTER_CODE,"login");
                }else{
                    dialog.dismiss();
                }
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Rect displayRectangle = new Rect();
        Window window = SetupBoxLoginActivity.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Width is computed from the activity's visible frame. A 1080-pixel frame gives (int)(1080
        // * 0.8f) = 864 pixels, and the dialog's current height is kept.
        dialog.getWindow().setLayout((int)(displayRectangle.width() * 0.8f), dialog.getWindow().getAttributes().height);

    }

    /**
     * Requests a fresh code for casIdValue. Its observer also ends the loading state left by the
     * 401 login path, hiding the progress bar and re-enabling the form before handling the result.
     */
    private void sendOTP(final String flag,final String type){
        otpViewModel.resendOTP(casIdValue);
        otpViewModel.sendOTPResendDataToObserver().observe(SetupBoxLoginActivity.this, new Observer<OTPLiveData>() {
            @Override
            public void onChanged(OTPLiveData otpResendLiveData) {
                if (loginProgress.isShown()){
                    loginProgress.setVisibility(View.GONE);
                }
                enableView();
                if (otpResendLiveData != null){
                    if (otpResendLiveData.getResponseCode() == 200){
                       // Any flag other than RESEND_CODE (here ENTER_CODE) opens the code dialog
                       // and shows the phone number from the response.
                       if (!flag.equalsIgnoreCase(RESEND_CODE)){
                           enterCode(type,otpResendLiveData.getOtpResponseData().getMobileNumber());
                       }else{
                           initializeSnackBar("Code sent Successfully. Please Enter Code.",enterCodeDialog).show();
                       }
                    }else{
                        String errorMsg = otpResendLiveData.getMessage();
                        if (otpResendLiveData.getResponseCode() == 404){
                            errorMsg = LinkConfig.ERROR_404;
                        }

                        if (otpResendLiveData.getResponseCode() == 500){
                            errorMsg = "Error: Internal server error";
                        }

                        Snackbar snackbar;

                        // A failed resend reports inside the open code dialog. A failed first
                        // request has no dialog yet, so it reports on the activity.
                        if (flag.equalsIgnoreCase(RESEND_CODE)){
                            snackbar = initializeSnackBar(errorMsg,enterCodeDialog);
                        }else {
                            snackbar = initializeSnackBar(errorMsg,null);
                        }
                        snackbar.show();
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item finishes the whole activity. The dialogs' toolbars handle their own up
        // arrow through their navigation listeners.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Records the time at which the activity went to the background.
     * */
    @Override
    protected void onPause() {
        super.onPause();
        mainApplication.setBackgroundTimeOutForUpdate(System.currentTimeMillis());
        Timber.d("onPause: " + mainApplication.getBackgroundTimeOutForUpdate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate. The closed check keeps close from being called
        // on an instance that is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Moves focus between the six code boxes: forward once a box holds a character, and back when
     * delete is pressed in an empty box.
     */
    public static class PTextWatcher implements TextWatcher {

        int index;
        ArrayList<EditText> list;

        public PTextWatcher(int index, ArrayList<EditText> editTexts) {
            this.index = index;
            this.list = editTexts;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Logs the change offsets on every keystroke in a code box.
            Timber.d("start:before:count" + start + "," + before + "," + count);

            // There is no forward move from the last box. With 6 boxes, index 2 passes (5 > 2) and
            // focus goes to index 3, but index 5 fails (5 > 5).
            if (list.size() - 1 > index) {
                if (list.get(index).length() == 1) {
                    list.get(index + 1).requestFocus();
                }
            }
            // The key listener is attached only after this box's text first changes, and is
            // replaced by a new one on each later change. A box that has never received text
            // therefore has no back-delete handling.
            list.get(index).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                        if (list.get(index).getText().toString().trim().equalsIgnoreCase("")) {
                            // For an empty box the length is 0, which is always below index + 1,
                            // so in practice only the first box is excluded. For example, delete
                            // in an empty box at index 3 focuses and clears box 2.
                            if (index != 0 && list.get(index).length() < index + 1) {
                                list.get(index - 1).requestFocus();
                                list.get(index - 1).setText("");
                            }
                        }
                    }
                    // Returning false lets the delete key's normal handling still run after the
                    // focus change.
                    return false;
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
