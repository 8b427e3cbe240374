/*
 * Runs the set-top-box sign-up screen. It checks the mCasId, mobile number and password fields and
 * submits them through STBViewModel; a 201 reply opens a six-box OTP dialog whose code is checked
 * through OTPViewModel. Each network step starts a request, then observes that view model's
 * LiveData and reacts by response code with snackbars, error dialogs or a move to
 * SetupBoxLoginActivity. mCasId is stored during sign-up and reused by the resend and verify
 * calls, so those calls depend on attemptSignUp having run first. Inputs are disabled while a
 * request runs and re-enabled when a reply or a validation failure arrives.
 */
package com.dratatix.ntv.modules.login.stb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.stb.STBSignUpLiveData;
import com.dratatix.ntv.entity.stb.otp.OTPLiveData;
import com.dratatix.ntv.modules.login.stb.otp.OTPViewModel;
import com.dratatix.ntv.modules.login.stb.signup.STBViewModel;
import com.dratatix.ntv.utils.CustomAlertDialog;
import com.dratatix.ntv.utils.LinkConfig;

import java.util.ArrayList;

public class SetupBoxSignupActivity extends AppCompatActivity {

    STBViewModel stbViewModel;
    OTPViewModel otpViewModel;

    /**
     * Looked up with findViewById instead of being bound; shown only while the sign-up request is
     * pending and hidden again by the 201, 422 and other-code branches.
     */
    ProgressBar progressBar;

    @BindView(R.id.cas_id)
    EditText casId;
    @BindView(R.id.mobile)
    EditText mobileNumber;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.submit_button)
    Button submitButton;
    @BindView(R.id.login_layout)
    LinearLayout loginLayout;
    /**
     * Set from the form on each sign-up attempt. sendOTP, verifyCode and the 422 dialog's Login
     * button all read it, so they use the value from the most recent attempt.
     */
    private String mCasId;
    /**
     * Kept as a field so sendOTP can anchor its snackbar inside the OTP dialog. It stays null
     * until enterCode runs, and initializeSnackBar then falls back to the activity content.
     */
    private Dialog enterCodeDialog;
    /**
     * A field rather than a local so verifyCode's observer can make the button clickable again
     * after a failed check.
     */
    private Button submitCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even if the first field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.setup_box_signup);
        // Must run before any bound field is used, because it fills casId, toolbar and the other
        // @BindView fields through SetupBoxSignupActivity_ViewBinding.
        ButterKnife.bind(this);

        progressBar = findViewById(R.id.signup_progress);

        // Both view models are scoped to this activity, and their LiveData is observed with the
        // activity as lifecycle owner.
        stbViewModel = ViewModelProviders.of(this).get(STBViewModel.class);
        otpViewModel = ViewModelProviders.of(this).get(OTPViewModel.class);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Signup");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are locked before validation starts. attemptSignUp unlocks them when a
                // check fails, and the sign-up observer unlocks them when a reply arrives.
                disableView();
                attemptSignUp();
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this screen means Back from the login screen does not return to the
                // sign-up form.
                startActivity(new Intent(SetupBoxSignupActivity.this, SetupBoxLoginActivity.class));
                finish();
            }
        });
    }

    /**
     * The submit button uses setClickable rather than setEnabled, so taps are ignored while its
     * look stays unchanged.
     */
    private void enableView() {
        casId.setEnabled(true);
        mobileNumber.setEnabled(true);
        password.setEnabled(true);
        confirmPassword.setEnabled(true);
        submitButton.setClickable(true);
    }

    private void disableView() {
        casId.setEnabled(false);
        mobileNumber.setEnabled(false);
        password.setEnabled(false);
        confirmPassword.setEnabled(false);
        submitButton.setClickable(false);
    }

    /**
     * Validates the four fields. It either shows one problem in a snackbar or starts sign-up and
     * observes the reply.
     */
    private void attemptSignUp() {
        // Reset errors.
        casId.setError(null);
        mobileNumber.setError(null);
        password.setError(null);
        confirmPassword.setError(null);

        mCasId = casId.getText().toString();
        final String mMobileNumber = mobileNumber.getText().toString();
        final String password1 = password.getText().toString();
        final String password2 = confirmPassword.getText().toString();
        boolean cancel = false;
        View focusView = null;

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);

        // One snackbar is built with the required-field text. Each failing check below replaces
        // its text, and it is shown only if some check fails.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                getString(R.string.error_field_required), Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView snackBarText = snackbarView.findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(getResources().getColor(R.color.white));
        snackbarView.setBackgroundColor(getResources().getColor(R.color.snackBarBG));

        // Check if the user entered confirm password.
        if (TextUtils.isEmpty(password2)) {
            snackBarText.setText(getString(R.string.error_field_required));
            cancel = true;
            focusView = confirmPassword;
        } else if (!isConfirmPasswordValid(password1, password2)) {
            snackBarText.setText("Password doesn't match!");
            cancel = true;
            focusView = confirmPassword;
        }

        // Check if the user entered password.
        if (TextUtils.isEmpty(password1)) {
            snackBarText.setText(getString(R.string.error_field_required));
            cancel = true;
            focusView = password;
        } else if (!isPasswordValid(password1)) {
            snackBarText.setText("Password must be at least of 8 characters!");
            cancel = true;
            focusView = password;
        }

        // Check if the mobile number field is empty.
        if (TextUtils.isEmpty(mMobileNumber)) {
            snackBarText.setText(getString(R.string.error_field_required));
            cancel = true;
            focusView = mobileNumber;
        } else if (mMobileNumber.length() != 10) {
            snackBarText.setText("Enter a valid number!");
            cancel = true;
            focusView = mobileNumber;
        }

        // Check if the casID field is empty.
        if (TextUtils.isEmpty(mCasId)) {
            snackBarText.setText(getString(R.string.error_field_required));
            cancel = true;
            focusView = casId;
        }

        // Every branch that sets cancel also sets focusView, so focusView is non-null here.
        if (cancel) {
            snackbar.show();
            enableView();
            focusView.requestFocus();
        } else {

            progressBar.setVisibility(View.VISIBLE);

            // Sends the sign-up request. The reply arrives through the LiveData from
            // sendSignUpDataToObserver, and the observer handles 201, 422 and every other code
            // separately.
            stbViewModel.performSTBSignUp(mCasId, password1, mMobileNumber, password2);
            stbViewModel.sendSignUpDataToObserver().observe(this, new Observer<STBSignUpLiveData>() {
                @Override
                public void onChanged(@Nullable STBSignUpLiveData signUpLiveData) {

                    enableView();

                    // A null value only re-enables the inputs; no message is shown.
                    if (signUpLiveData != null) {
                        if (signUpLiveData.getResponseCode() == 201) {

                            progressBar.setVisibility(View.GONE);

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                    signUpLiveData.getMessage(), Snackbar.LENGTH_SHORT);
                            View snackbarView = snackbar.getView();
                            TextView snackBarText = snackbarView.findViewById(R.id.snackbar_text);
                            snackBarText.setTextColor(getResources().getColor(R.color.white));
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.snackBarBG));
                            snackbar.show();

                            // A 201 reply means the account is pending OTP confirmation, so the
                            // code dialog opens for the same number.
                            enterCode(mMobileNumber);

                            enableView();
                        } else if (signUpLiveData.getResponseCode() == 422) {

                            progressBar.setVisibility(View.GONE);

                            // A 422 reply shows a custom error dialog that cannot be cancelled by
                            // Back or by touching outside. It closes only through its close
                            // button, which returns to the form, or its Login button.
                            final AlertDialog dialog = new AlertDialog.Builder(SetupBoxSignupActivity.this).create();
                            View parentView = View.inflate(SetupBoxSignupActivity.this, R.layout.error_dialog, null);
                            dialog.setView(parentView);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            ImageButton cancel = parentView.findViewById(R.id.close_btn);
                            TextView errorMsg = parentView.findViewById(R.id.error_msg);
                            TextView title = parentView.findViewById(R.id.error_title);
                            Button okButton = parentView.findViewById(R.id.ok_btn);

                            title.setText("SignUp Failed!");
                            errorMsg.setText(signUpLiveData.getMessage());
                            okButton.setText("Login");

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    enableView();
                                }
                            });
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Opens SetupBoxLoginActivity with an empty message and the
                                    // entered mCasId, then closes this screen.
                                    SetupBoxLoginActivity.start(SetupBoxSignupActivity.this, "", mCasId);

                                    finish();
                                }
                            });

                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; //style id
                            dialog.show();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Sets the dialog width to 80% of the activity's visible display width
                            // and keeps its own height; a 1080-pixel frame gives 864 pixels.
                            Rect displayRectangle = new Rect();
                            Window window = getWindow();
                            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                            dialog.getWindow().setLayout((int) (displayRectangle.width() * .8f), dialog.getWindow().getAttributes().height);
                        } else {
                            // Any other code shows the server's message in a CustomAlertDialog
                            // titled as a sign-up failure.
                            enableView();
                            progressBar.setVisibility(View.GONE);
                            CustomAlertDialog alertDialog = new CustomAlertDialog(SetupBoxSignupActivity.this, signUpLiveData.getMessage(), "SignUp Failed!");
                            alertDialog.showAlertDialog();
                        }
                    }
                }
            });
        }
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 7;
    }

    /**
     * contentEquals compares the characters, so the confirmation must match the password exactly,
     * case included.
     */
    private boolean isConfirmPasswordValid(String password1, String confirmPassword) {
        return confirmPassword.contentEquals(password1);
    }

    /**
     * Builds the OTP dialog for mPhoneNumber and wires its back arrow, resend link and submit
     * button.
     */
    private void enterCode(String mPhoneNumber) {

        enterCodeDialog = new Dialog(this, R.style.AppTheme_WithActionBar);
        enterCodeDialog.setContentView(R.layout.dialog_six_digit_code);
        enterCodeDialog.setCancelable(true);

        Toolbar backBtn = enterCodeDialog.findViewById(R.id.toolbar1);

        // The dialog's toolbar replaces the activity toolbar as the support action bar, so the
        // Sign Up title and home arrow are drawn on it. Its navigation listener below only
        // dismisses the dialog.
        setSupportActionBar(backBtn);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign Up");

        enterCodeDialog.show();

        backBtn.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterCodeDialog.dismiss();
            }
        });

        TextView phoneNumber, resend;
        phoneNumber = enterCodeDialog.findViewById(R.id.phone_no);
        resend = enterCodeDialog.findViewById(R.id.resend_otp);
        submitCode = enterCodeDialog.findViewById(R.id.submit_code);

        final ProgressBar verifyCodeProgress = enterCodeDialog.findViewById(R.id.progress_code_verify);

        final EditText editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix;

        phoneNumber.setText(mPhoneNumber);

        editTextOne = enterCodeDialog.findViewById(R.id.edit_text_one);
        editTextTwo = enterCodeDialog.findViewById(R.id.edit_text_two);
        editTextThree = enterCodeDialog.findViewById(R.id.edit_text_three);
        editTextFour = enterCodeDialog.findViewById(R.id.edit_text_fourth);
        editTextFive = enterCodeDialog.findViewById(R.id.edit_text_fifth);
        editTextSix = enterCodeDialog.findViewById(R.id.edit_text_sixth);

        // The list follows box order, one to six; editTextFocousNextEditText gives each box its
        // position in this list.
        final ArrayList<EditText> otpPinCodeList = new ArrayList<>();
        otpPinCodeList.add(editTextOne);
        otpPinCodeList.add(editTextTwo);
        otpPinCodeList.add(editTextThree);
        otpPinCodeList.add(editTextFour);
        otpPinCodeList.add(editTextFive);
        otpPinCodeList.add(editTextSix);

        editTextFocousNextEditText(otpPinCodeList);

        // Built once and reused for every incomplete submit while this dialog is open.
        final Snackbar otpCodeSnackbar = initializeSnackBar("Please Enter Your OTP!", enterCodeDialog);

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP();
            }
        });

        submitCode.setOnClickListener(new View.OnClickListener() {

            // A field of the listener, so it survives between clicks, but it is reassigned on
            // every click that finds an empty box.
            View focusView = null;

            @Override
            public void onClick(View v) {
                verifyCodeProgress.setVisibility(View.VISIBLE);
                boolean cancel = false;

                submitCode.setClickable(false);

                // Boxes are checked from six down to one, so focus ends on the first empty box:
                // with boxes two and five empty, focusView becomes editTextTwo.
                if (isEmpty(editTextSix)) {
                    focusView = editTextSix;
                    cancel = true;
                }
                if (isEmpty(editTextFive)) {
                    focusView = editTextFive;
                    cancel = true;
                }
                if (isEmpty(editTextFour)) {
                    focusView = editTextFour;
                    cancel = true;
                }
                if (isEmpty(editTextThree)) {
                    focusView = editTextThree;
                    cancel = true;
                }
                if (isEmpty(editTextTwo)) {
                    focusView = editTextTwo;
                    cancel = true;
                }
                if (isEmpty(editTextOne)) {
                    focusView = editTextOne;
                    cancel = true;
                }
                // On an incomplete code, submit is made clickable again, since it was locked above
                // before the checks.
                if (cancel) {
                    focusView.requestFocus();
                    submitCode.setClickable(true);
                    otpCodeSnackbar.show();
                    verifyCodeProgress.setVisibility(View.GONE);
                } else {
                    verifyCodeProgress.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) SetupBoxSignupActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    imm.hideSoftInputFromWindow(editTextSix.getWindowToken(), 0);

                    StringBuilder otpCodeBuilder = new StringBuilder();
                    // Joins the box texts in order one to six into the code sent for verification.
                    otpCodeBuilder.append(editTextOne.getText().toString()).append(editTextTwo.getText().toString()).
                            append(editTextThree.getText().toString()).append(editTextFour.getText().toString()).
                            append(editTextFive.getText().toString()).append(editTextSix.getText().toString());

                    String otpPinCode = otpCodeBuilder.toString();

                    verifyCode(otpPinCode, verifyCodeProgress);
                }
            }
        });
    }

    /**
     * Asks the server to resend the code for mCasId and reports the result in a snackbar inside
     * the OTP dialog.
     */
    private void sendOTP() {
        otpViewModel.resendOTP(mCasId);
        otpViewModel.sendOTPResendDataToObserver().observe(this, new Observer<OTPLiveData>() {
            @Override
            public void onChanged(@Nullable OTPLiveData otpLiveData) {

                // Re-enables the sign-up form fields behind the dialog whenever a resend reply
                // arrives.
                enableView();

                if (otpLiveData != null) {
                    if (otpLiveData.getResponseCode() == 200) {
                        Snackbar snackbar = initializeSnackBar("Code sent Successfully. Please Enter Code.", enterCodeDialog);
                        snackbar.show();
                    } else {
                        String errorMsg = otpLiveData.getMessage();
                        // Codes 404 and 500 replace the server message with fixed texts; other
                        // failure codes show the server message as is.
                        if (otpLiveData.getResponseCode() == 404) {
                            errorMsg = LinkConfig.ERROR_404;
                        }
                        if (otpLiveData.getResponseCode() == 500) {
                            errorMsg = "Error: Internal server error";
                        }

                        Snackbar snackbar = initializeSnackBar(errorMsg, enterCodeDialog);
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * Sends mCasId and the joined code for checking. A 200 reply opens SetupBoxLoginActivity with
     * the sign-up success text. Any other reply hides the dialog's progress bar, makes submit
     * clickable again and shows an alert; a 404 gets a fixed message.
     */
    private void verifyCode(String otpCode, final ProgressBar progressBar) {

        otpViewModel.verifyOTP(mCasId, otpCode);
        otpViewModel.sendOTPDataToObserver().observe(this, new Observer<OTPLiveData>() {
            @Override
            public void onChanged(@Nullable OTPLiveData otpLiveData) {
                if (otpLiveData != null) {
                    if (otpLiveData.getResponseCode() == 200) {
                        SetupBoxLoginActivity.start(SetupBoxSignupActivity.this, getString(R.string.sign_up_success), mCasId);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        submitCode.setClickable(true);
                        String errorMsg = otpLiveData.getMessage();
                        if (otpLiveData.getResponseCode() == 404) {
                            errorMsg = "Error 404: Not Found!";
                        }

                        CustomAlertDialog alertDialog = new CustomAlertDialog(SetupBoxSignupActivity.this, errorMsg, "Verification Failed!");
                        alertDialog.showAlertDialog();
                    }
                }
            }
        });
    }

    /**
     * Builds a snackbar with white text on the snackBarBG color. It is anchored to the dialog's
     * content view when a dialog is given, otherwise to the activity's.
     */
    private Snackbar initializeSnackBar(String errorMsg, Dialog dialog) {
        Snackbar snackbar;
        if (dialog != null) {
            snackbar = Snackbar.make(dialog.findViewById(android.R.id.content),
                    errorMsg, Snackbar.LENGTH_SHORT);
        } else {
            snackbar = Snackbar.make(findViewById(android.R.id.content),
                    errorMsg, Snackbar.LENGTH_SHORT);
        }
        View snackbarView = snackbar.getView();
        TextView snackBarText = snackbarView.findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(getResources().getColor(R.color.white));
        snackbarView.setBackgroundColor(getResources().getColor(R.color.snackBarBG));
        return snackbar;
    }

    private boolean isEmpty(EditText editText) {

        // Only zero characters counts as empty, so a box holding a space passes as filled.
        return editText.getText().toString().isEmpty();
    }

    // set cursor to next editField
    private void editTextFocousNextEditText(ArrayList<EditText> otpPinCodeList) {

        for (EditText editText : otpPinCodeList) {
            // Each box is a distinct object, so indexOf gives positions 0 to 5 matching the list
            // order.
            editText.addTextChangedListener(new SetupBoxLoginActivity.PTextWatcher(otpPinCodeList.indexOf(editText), otpPinCodeList));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow on the activity toolbar closes the screen; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
