/*
 * Login screen that checks that the username and password fields are not empty, sends them with
 * the FCM token, device model and OS version through LoginPresImpl, and on success stores the user
 * again and opens MainActivity. The intent extras "loginType" and "groupId" switch it into an ISP
 * mode: a different header and username hint, no sign-up or forgot-password links, and the group
 * id sent to the server. Password reset chains three dialogs: an email form handled by
 * ForgetPasswordPresImpl, a code dialog from NcellDialog, and a new-password form driven by
 * ForgetPasswordViewModel. Realm is opened in onCreate and closed in onDestroy.
 */
package com.dratatix.ntv.modules.login.normal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ForgetPassword;
import com.dratatix.ntv.entity.ResetPassword;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.modules.forget_password.ForgetPasswordViewModel;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.login.forgetpassword.ForgetPasswordPresImpl;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellDialog;
import com.dratatix.ntv.modules.register.SignUpActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class NormalLoginActivity extends AppCompatActivity implements Validator
        .ValidationListener, LoginAPIInterface.ForgetPasswordView, LoginAPIInterface.LoginView, NcellDialog
        .ResetPasswordListener {


    /**
     * Holds the address last accepted by the forgot-password form; the resend, code check and
     * reset steps all reuse it, so the form must be submitted before any of them.
     */
    String email = "";
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /*realm*/
    Realm realm;
    String fcmToken;
    /**
     * Created on each tap of the forgot-password send button; onRestPasswordConfrim uses it again
     * for "resend".
     */
    ForgetPasswordPresImpl forgetPasswordPresenter;
    /**
     * Rebuilt each time the forgot-password link is tapped; the forgot-password callbacks anchor
     * their snackbars inside it.
     */
    Dialog forgetPasswordDialog;
    @BindView(R.id.login_progress)
    ProgressBar loginProgress;
    @BindView(R.id.txt_forget)
    TextView txt_forget;
    @BindView(R.id.login_dbtn_send)
    Button loginBtn;
    @BindView(R.id.edit__login_password)
    @NotEmpty
    EditText et_password;
    @BindView(R.id.edit_userName)
    @NotEmpty
    EditText et_username;
    @BindView(R.id.login_sign_up)
    TextView signup;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.signup_layout)
    LinearLayout singUpLayou;
    /**
     * loggedIn, authorization and userId are filled in onCreate from any user already stored in
     * Realm.
     */
    boolean loggedIn;
    String authorization;
    int userId;
    LoginPresImpl loginPresenter;
    ProgressBar forgetPasswordProgress;
    Validator validator;
    /**
     * Defaults keep the screen in normal mode when the extras are missing: an empty loginType
     * never equals "isp_login", and groupId stays 0.
     */
    String loginType = "";
    int groupId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_login);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");

        Bundle bundle = getIntent().getExtras();
        // A missing "groupId" extra gives 0.
        groupId = bundle.getInt("groupId", 0);
        loginType = bundle.getString("loginType", "");
        realm = Realm.getDefaultInstance();

        ContextCompat.getColor(this, R.color.black);
        // The comparison ignores case. In ISP mode a groupId of exactly 8 picks the sign_barahi
        // header; any other id, including 0, picks sign_max.
        if (loginType != null && loginType.equalsIgnoreCase("isp_login")) {
            if (groupId == 8) {
                header.setText(getResources().getString(R.string.sign_barahi));
            } else {
                header.setText(getResources().getString(R.string.sign_max));
            }
            et_username.setHint("UserName/Phone");
            singUpLayou.setVisibility(View.GONE);
            txt_forget.setVisibility(View.GONE);
        }

        // The loop leaves loggedIn holding the flag of the last stored user, so with several users
        // only the last one counts. An empty result leaves it false.
        RealmResults<User> result = RealmRead.isLoggedIn(realm);
        loggedIn = false;
        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                loggedIn = result.get(i).isLoggedin();
            }
        }
        // The stored token is turned into a "Bearer <token>" header value.
        if (loggedIn) {
            User user = RealmRead.findUser(realm);
            userId = user.getUserId();
            authorization = "Bearer " + user.getToken();
        }
        // The presenter builds its own LoginDataModel, which opens a second Realm instance
        // alongside this activity's.
        loginPresenter = new LoginPresImpl(this);


        // Validator reads the annotated fields of this activity and reports back through
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        et_password.setSelected(true);
        et_username.setSelected(true);


        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        /*button click for verification*/
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation; validate() then calls one of the two
                // listener methods.
                imm.hideSoftInputFromWindow(et_username
                        .getWindowToken(), 0);
                validator.validate();
            }
        });

        /*textview click on sign up and*/
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent(NormalLoginActivity.this, SignUpActivity.class);
                // finish() takes the login screen off the back stack, so pressing back in sign-up
                // does not return here.
                startActivity(signUpIntent);
                finish();
            }
        });

        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPasswordDialog = new Dialog(NormalLoginActivity.this, R.style
                        .AppTheme_WithActionBar);
                forgetPasswordDialog.setContentView(R.layout.dialog_forget);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                Toolbar toolbarF = (Toolbar) forgetPasswordDialog.findViewById(R.id.toolbar);
                // The dialog's toolbar becomes the activity's support action bar, so later
                // getSupportActionBar calls act on this toolbar until another one is set.
                setSupportActionBar(toolbarF);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Forgot Password");
                toolbarF.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forgetPasswordDialog.dismiss();
                    }
                });

                final EditText emailField = (EditText) forgetPasswordDialog.findViewById(R.id
                        .forget_email);

                Button sendEmail = (Button) forgetPasswordDialog.findViewById(R.id.send_email);
                forgetPasswordProgress = (ProgressBar) forgetPasswordDialog.findViewById(R.id
                        .registerProgress);

                sendEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                        forgetPasswordPresenter = new ForgetPasswordPresImpl(NormalLoginActivity.this);
                        if (emailField.getText().toString().isEmpty()) {
                            emailField.setError("Field cannot be empty");
                        } else if (!emailField.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                            emailField.setError("Please Enter Valid Email");
                        } else {
                            email = emailField.getText().toString();
                            forgetPasswordPresenter.getForgetPasswordUpdateData(emailField.getText().toString());
                            forgetPasswordProgress.setVisibility(View.VISIBLE);
                        }
                    }
                });
                forgetPasswordDialog.show();
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        // The FCM token is read at each login attempt and may be null if Firebase has not issued
        // one yet.
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        // Concatenating with "" always yields a String for the request.
        String model = "" + Build.MODEL;
        String version = "" + Build.VERSION.RELEASE;
        loginProgress.setVisibility(View.VISIBLE);
        // Only ISP mode forwards groupId; normal mode always sends 0, which makes LoginDataModel
        // call the normal endpoint.
        if (loginType != null && loginType.equalsIgnoreCase("isp_login")) {
            loginPresenter.getLoginUpdateData(et_username.getText().toString().trim(), et_password
                    .getText().toString().trim(), fcmToken, model, version, "android", groupId);
        } else {
            loginPresenter.getLoginUpdateData(et_username.getText().toString().trim(), et_password
                    .getText().toString().trim(), fcmToken, model, version, "android", 0);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // the forgot-password progress bar only exists once that dialog was opened
        if (forgetPasswordProgress != null) {
            forgetPasswordProgress.setVisibility(View.GONE);
        }
        // Errors on EditText views are shown inline on the field; an error on any other view
        // becomes a snackbar.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                EditText emailEdit = (EditText) view;
                emailEdit.setError(message);
            } else {
                Snackbar
                        .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /*redirect after login*/
    private void redirectAfterLogin() {
        // The same last-record-wins loop as in onCreate. If users exist but the last one is not
        // logged in, neither branch navigates and the screen stays. With no users at all, it
        // returns to LoginActivity.
        RealmResults<User> result = RealmRead.isLoggedIn(realm);
        Boolean loggedIn = false;
        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                loggedIn = result.get(i).isLoggedin();
            }
            if (loggedIn) {
                Intent intent = new Intent(NormalLoginActivity.this, MainActivity.class);
                intent.putExtra("position", 0);
                // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity cannot
                // return to the login screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            Intent loginIntent = new Intent(NormalLoginActivity.this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
        }
    }

    @Override
    public void onFinishedGettingLoginData(User user) {
        // LoginDataModel has already stored this user. It is marked to show the dialog and saved
        // again, and this must happen before redirectAfterLogin, which decides from what Realm
        // holds.
        user.setShowDialog(true);
        user.setLoggedin(true);
        if (user.getUserGroup().equals("8")
                || user.getUserGroup().equals("15")) {
            user.setUserType(LinkConfig.LOGIN_ISP);
        } else {
            user.setUserType(LinkConfig.LOGIN_NORMAL);
        }
        RealmCreateOrUpdate.addUserInfo(user, realm);
        redirectAfterLogin();
        // This still runs after the redirect, because finish() does not stop the current method.
        loginProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onErrorGettingLoginData(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
                .show();
        loginProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinishedGettingForgetPasswordData(ForgetPassword user) {
        Snackbar.make(forgetPasswordDialog.findViewById(android.R.id.content), user
                .getMessage(), Snackbar.LENGTH_SHORT).show();
        forgetPasswordProgress.setVisibility(View.GONE);
        loginProgress.setVisibility(View.INVISIBLE);

        // The email dialog stays up for 2000 ms so its snackbar can be seen. Meanwhile the
        // NcellDialog code prompt opens, with this activity receiving its confirm through
        // onRestPasswordConfrim.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forgetPasswordDialog.dismiss();
            }
        }, 2000);
        NcellDialog ncellDialog = new NcellDialog();
        ncellDialog.setOnRestPasswordConfirmListner(this);
        ncellDialog.showResetPasswordDialog(NormalLoginActivity.this);
    }

    @Override
    public void onErrorGettingForgetPasswordData(String message) {
        forgetPasswordProgress.setVisibility(View.GONE);
        Snackbar.make(forgetPasswordDialog.findViewById(android.R.id.content), message, Snackbar
                .LENGTH_SHORT).show();
        loginProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRestPasswordConfrim(String code, View view, Dialog dialog, String action,
                                      ProgressBar progressBar) {

        // "resend" (in any case) closes the code dialog after 5000 ms and requests a new code for
        // the saved email. Success calls onFinishedGettingForgetPasswordData again, which opens a
        // fresh code dialog. Any other action is treated as a code submission.
        if (action.equalsIgnoreCase("resend")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 5000);
            forgetPasswordPresenter.getForgetPasswordUpdateData(email);
        } else {

            /*check pin code verification*/
            ForgetPasswordViewModel viewModel = ViewModelProviders.of(NormalLoginActivity.this)
                    .get(ForgetPasswordViewModel.class);
            viewModel.checkCode(email, code);
            observeCodeCheckNumberViewModel(viewModel, view, dialog, progressBar);

        }
    }

    private void observeCodeCheckNumberViewModel(ForgetPasswordViewModel viewModel, View view,
                                                 Dialog forgetPasswordDialog, ProgressBar
                                                         progressRest) {
        viewModel.sendPasswordRestCodeObservable().observe(this, new Observer<ResetPassword>() {
            @Override
            public void onChanged(final ResetPassword response) {
                progressRest.setVisibility(View.GONE);

                // The response code is compared as the string "200". Any other value shows the
                // server error in a snackbar on the code dialog's view and keeps that dialog open.
                if (!response.getResponseCode().equalsIgnoreCase("200")) {
                    Snackbar.make(view, response.getError(),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    // On an accepted code, the new-password dialog replaces the code dialog and
                    // keeps the response so that its code can be sent with the reset.
                    final Dialog dialog = new Dialog(NormalLoginActivity.this, R.style
                            .AppTheme_WithActionBar);
                    dialog.setContentView(R.layout.dialog_new_stb_password);
                    Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar1);
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(getString(R.string.change_password));
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final EditText newPassword = (EditText) dialog.findViewById(R.id.new_pass);
                    final EditText confirmPassword = (EditText) dialog.findViewById(R.id.confirm_pass);
                    Button submitBtn = (Button) dialog.findViewById(R.id.submit_btn);
                    final ProgressBar progressForgot = (ProgressBar) dialog.findViewById(R.id.progress_forgot);
                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Snackbar snackbar = Snackbar.make(dialog.findViewById(android.R.id.content), getString(R
                                            .string
                                            .error_field_required),
                                    Snackbar
                                            .LENGTH_SHORT);

                            View snackView = snackbar.getView();

                            TextView tv = (TextView) snackView.findViewById(R.id.snackbar_text);
                            tv.setTextColor(getResources().getColor(R.color.white));
                            snackView.setBackgroundColor(getResources().getColor(R.color.snackBarBG));
                            String password = newPassword.getText().toString();
                            String confirmPwd = confirmPassword.getText().toString();
                            View focusView = null;
                            boolean cancel = false;

                            // The confirm field is checked first and the password field second, so
                            // when both fail the later text and focus win. Example: a new password
                            // of "abc" with an empty confirm first sets "required" on confirm,
                            // then "at least of 8 characters" with focus on the new password.
                            if (TextUtils.isEmpty(confirmPwd)) {
                                tv.setText(getString(R.string.error_field_required));
                                focusView = confirmPassword;
                                cancel = true;
                            } else if (!isConfirmPasswordValid(password, confirmPwd)) {
                                tv.setText("Password doesn't match!");
                                focusView = confirmPassword;
                                cancel = true;
                            }


                            if (TextUtils.isEmpty(password)) {
                                tv.setText(getString(R.string.error_field_required));
                                focusView = newPassword;
                                cancel = true;
                            } else if (!isPasswordValid(password)) {
                                tv.setText("Password must be at least of 8 characters!");
                                focusView = newPassword;
                                cancel = true;
                            }
                            if (cancel) {
                                snackbar.show();
                                focusView.requestFocus();
                            } else {
                                progressForgot.setVisibility(View.VISIBLE);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                ForgetPasswordViewModel viewModel = ViewModelProviders.of
                                        (NormalLoginActivity.this)
                                        .get(ForgetPasswordViewModel.class);
                                // Appending "" turns the verified code into a String for the reset
                                // call.
                                viewModel.resetPassword(email, response.getCode() + "", newPassword.getText().toString(), confirmPassword.getText().toString());
                                observeResetSuccessViewModel(viewModel, dialog, progressForgot);
                            }
                        }
                    });
                    dialog.show();
                    forgetPasswordDialog.dismiss();
                }
            }
        });
    }

    private void observeResetSuccessViewModel(ForgetPasswordViewModel viewModel, Dialog dialog,
                                              ProgressBar progressRest) {
        viewModel.resetPasswordRestCodeObservable().observe(this, new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(final NcellPhoneNumberResponse response) {
                progressRest.setVisibility(View.INVISIBLE);

                // On "200" the success text is shown on the activity and the dialog closes;
                // otherwise the dialog stays open with the error, so the user can retry.
                if (response.getResponseCode().equalsIgnoreCase("200")) {
                    Snackbar.make(findViewById(android.R.id.content), response.getSuccess() + "", Snackbar.LENGTH_LONG).show();
                    dialog.dismiss();
                } else {
                    Snackbar.make(dialog.findViewById(android.R.id.content), response.getError() +
                            "", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; the checks skip a null or already closed instance.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isPasswordValid(String password) {
        // Length greater than 7 means at least 8 characters: "abcdefgh" passes, "abcdefg" fails.
        return password.length() > 7;
    }
    private boolean isConfirmPasswordValid(String password, String confirmPwd) {
        // An exact, case-sensitive match: "Secret12" and "secret12" do not match.
        return confirmPwd.contentEquals(password);
    }
}
