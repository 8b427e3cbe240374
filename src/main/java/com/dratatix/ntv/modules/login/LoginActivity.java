/*
 * Runs the login screen and several sign-in routes: a username and password form, Google Sign-In,
 * Facebook, phone-number and OTP dialogs for the Ncell, SmartCell and NTC flows, ISP entries that
 * hand off to NormalLoginActivity, and an email-based forgot-password flow. Requests go out
 * through presenters (results return through the onFinished.../onError... callbacks) or through
 * ViewModels whose LiveData this activity observes, and the dialogs call back through the listener
 * interfaces it implements. Each login success handler marks the returned User as logged in, sets
 * its user type, stores it with RealmCreateOrUpdate.addUserInfo and calls redirectAfterLogin.
 * onCreate must run first because it binds the views and creates the presenters, view models,
 * validator and the Realm instance that onDestroy closes. The forgot-password steps share
 * forgetEmail, forgetPasswordDialog, forgetProgressBar and forgetPasswordPresenter, which are set
 * only when the forgot link is tapped.
 */
package com.dratatix.ntv.modules.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ShowAlertDialogForLogin;
import com.dratatix.ntv.entity.ForgetPassword;
import com.dratatix.ntv.entity.GmailLoginData;
import com.dratatix.ntv.entity.PopupMessage;
import com.dratatix.ntv.entity.ResetPassword;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellOTP;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.entity.ntc.NtcOTP;
import com.dratatix.ntv.entity.ntc.NtcOtpLiveData;
import com.dratatix.ntv.entity.ntc.NtcOtpVerifyLiveData;
import com.dratatix.ntv.entity.ntc.NtcPhoneNumber;
import com.dratatix.ntv.entity.ntc.NtcResponseData;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;
import com.dratatix.ntv.modules.forget_password.ForgetPasswordViewModel;
import com.dratatix.ntv.modules.login.facebook.FacebookPresImpl;
import com.dratatix.ntv.modules.login.forgetpassword.ForgetPasswordPresImpl;
import com.dratatix.ntv.modules.login.gmail.GmailViewModel;
import com.dratatix.ntv.modules.login.normal.LoginPresImpl;
import com.dratatix.ntv.modules.login.normal.NormalLoginActivity;
import com.dratatix.ntv.modules.login.ntc.NtcViewModel;
import com.dratatix.ntv.modules.login.smartcell.SmartcellPresImpl;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.ncell.NcellPresImpl;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellDialog;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellIOTPViewModel;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.ntc.NtcDialog;
import com.dratatix.ntv.modules.register.SignUpActivity;
import com.dratatix.ntv.modules.smartcell.SmartCellDialog;
import com.dratatix.ntv.modules.smartcell.SmartCellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.smartcell.SmartCellOTPViewModel;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmCreateOrUpdate;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements every dialog, presenter and validator callback interface itself, so each dialog and
 * presenter is handed this activity as its listener or view, and the results of all flows land
 * back in the methods below.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, Validator.ValidationListener, LoginAPIInterface.FacebookLoginView, LoginAPIInterface.ForgetPasswordView, LoginAPIInterface.LoginView, NcellDialog.NcellPhoneNumberConfirmListener, NcellDialog.NcellOtpConfirmListener, LoginAPIInterface.NcellView, NcellDialog.ResetPasswordListener, SmartCellDialog.PhoneNumberConfirmListener, SmartCellDialog.OtpConfirmListener, LoginAPIInterface.SmartcellView, NtcDialog.NtcPhoneNumberConfirmListener, NtcDialog.NtcOtpConfirmListener, NtcDialog.NtcPasswordConfirmListener, NtcDialog.NtcForgotPasswordListener, NtcDialog.NtcNewPasswordConfirmListener {

    /**
     * Request code for the Google sign-in intent; onActivityResult sends results with this code to
     * the Google branch and forwards all other codes to the Facebook CallbackManager.
     */
    private static final int RC_SIGN_IN = 420;
    MainApplication app;
    @BindView(R.id.login_gmail)
    ImageView gmailLogin;
    @BindView(R.id.login_facebook)
    ImageView fbLoginBtn;
    @BindView(R.id.skip_login)
    TextView skip_login;
    @BindView(R.id.login_normal)
    Button normalLogin;
    @BindView(R.id.progress_login)
    ProgressBar progressBar_login;
    @BindView(R.id.signup_layout)
    TextView signUpBtn;
    @BindView(R.id.login_header)
    RelativeLayout loginHeader;
    @BindView(R.id.txt_forget)
    TextView txt_forget;
    @BindView(R.id.login_ncell)
    Button ncellLogin;
    @BindView(R.id.login_smartcell)
    Button smartCellLogin;
    @BindView(R.id.login_ntc)
    Button ntcLogin;
    /**
     * Barahi and Max buttons do not log in here; they open NormalLoginActivity with group ids 8
     * and 15, the same two groups onFinishedGettingLoginData tags as LOGIN_ISP.
     */
    @BindView(R.id.login_barahi)
    Button barahiLogin;
    @BindView(R.id.login_max)
    Button maxLogin;

    /**
     * Presenters are built in onCreate with this activity as their view, so their answers come
     * back through onFinishedGettingFacebookData, onFinishedGettingNcellData,
     * onFinishedGettingSmartcellData and the matching error callbacks.
     */
    FacebookPresImpl facebookPresenter;
    NcellPresImpl ncellPresenter;
    SmartcellPresImpl smartCellPresenter;
    /**
     * Saripaar validator over this activity's annotated fields; validate() reports back through
     * onValidationSucceeded or onValidationFailed.
     */
    Validator validator;
    /**
     * Set each time the forgot-password link is tapped; onFinishedGettingForgetPasswordData and
     * onErrorGettingForgetPasswordData use it as the Snackbar anchor, so those callbacks depend on
     * the link having been tapped first.
     */
    Dialog forgetPasswordDialog;
    /**
     * Progress bar inside the forgot-password dialog; shown when the email is sent and hidden by
     * both forget-password callbacks.
     */
    ProgressBar forgetProgressBar;
    /**
     * Created on each send-email click; onRestPasswordConfrim reuses it for the resend action, so
     * it must already exist when the reset dialog offers resend.
     */
    ForgetPasswordPresImpl forgetPasswordPresenter;
    /**
     * Default Realm opened in onCreate and closed in onDestroy; every login success path writes
     * the user and popup message through this instance.
     */
    Realm realm;
    GmailViewModel gmailViewModel;
    /**
     * Filled by the Facebook Graph callback; the LiveData observers below declare their own local
     * user and do not touch this field.
     */
    User user;
    /**
     * Firebase instance token sent with the Facebook, Gmail and normal logins; it is fetched again
     * right before each of those requests.
     */
    String deviceToken;
    @BindView(R.id.edit_userName)
    EditText et_username;
    /**
     * The only field carrying a Saripaar rule, so the validator checks only the password, and the
     * empty-username case is caught by the field checks in onValidationFailed.
     */
    @BindView(R.id.edit__login_password)
    @NotEmpty
    EditText et_password;
    /**
     * Written by getUserFacebookInfo when the Facebook profile changes.
     */
    String firstName = "";
    String middleName = "";
    /**
     * Email last submitted in the forgot-password dialog; the resend action, the code check and
     * the final password reset all send this same value.
     */
    String forgetEmail = "";
    /**
     * One activity-scoped instance shared by every NTC step, so each NTC observer watches a
     * different LiveData on the same ViewModel.
     */
    NtcViewModel ntcViewModel;
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog mGmailLoginProgressDialog;
    /**
     * Receives the Facebook login results that onActivityResult forwards for any request code
     * other than RC_SIGN_IN.
     */
    private CallbackManager mCallbackManager;
    /**
     * Both trackers are started at the end of onCreate and stopped in onStop.
     */
    private ProfileTracker mProfileTracker;
    private AccessTokenTracker mTokenTracker;
    /**
     * Facebook login callback registered in performFacebookLogin; on success it fetches the
     * profile with a Graph me request, builds a User and passes it to facebookPresenter.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {


            // The callback below runs only after executeAsync is called at the end of onSuccess,
            // with the fields requested in the parameters Bundle.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Timber.d("LogoutResponse: %s", response);

                            try {
                                // Progress bar is shown here and hidden again by
                                // onFinishedGettingFacebookData or onErrorGettingFacebookData.
                                progressBar_login.setVisibility(View.VISIBLE);
                                deviceToken = FirebaseInstanceId.getInstance().getToken();
                                Timber.e("Refreshed token all: %s", deviceToken);
                                user = new User();
                                user.facebookId = object.getString("id");

                                // The email field is missing from the Graph response when the user
                                // has no email or declined that permission, so an address is built
                                // from the Facebook id and the request still carries an email.
                                if (object.has("email")) {
                                    user.userEmail = object.getString("email");
                                } else {
                                    user.userEmail = user.facebookId + "@media.example";
                                }
                                user.name = object.getString("name");
                                // Reads picture.data.url, which exists because the request asks
                                // for picture.type(large); if it is missing the JSON call throws
                                // and the catch below ends the attempt.
                                user.avatar = object.getJSONObject("picture").getJSONObject("data").getString("url");
                                // Splits on runs of whitespace: "Ana Maria Cruz" gives [Ana,
                                // Maria, Cruz], and only the first two parts are sent as first and
                                // last name, while a one-word name like "Cruz" gives [Cruz] and is
                                // sent as both.
                                String[] parts = user.name.split("\\s+");

                                String deviceModel = "" + Build.MODEL;
                                String deviceOs = "" + Build.VERSION.RELEASE;
                                // The presenter is called only when the token is non-empty; with
                                // an empty token no request is sent.
                                if (!deviceToken.equalsIgnoreCase("")) {
                                    if (parts.length > 1) {

                                        // Two-part or longer names: parts[0] as first name and
                                        // parts[1] as last name; the trailing string "android" is
                                        // the platform value the presenter receives.
                                        facebookPresenter.getFacebookUpdateData(user.facebookId, parts[0]
                                                , parts[1]
                                                , user.userEmail
                                                , user.avatar, deviceToken, deviceModel, deviceOs, "android");
                                    } else {
                                        facebookPresenter.getFacebookUpdateData(user.facebookId, parts[0]
                                                , parts[0]
                                                , user.userEmail
                                                , user.avatar, deviceToken, deviceModel, deviceOs, "android");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            // The requested fields decide what the callback can read: id, name and the picture URL
            // are read unconditionally, email only when present.
            parameters.putString("fields", "id, name, email, gender, picture.type(large)");
            request.setParameters(parameters);
            request.executeAsync();

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            // Shown for any Facebook SDK error, not only connection failures.
            Snackbar.make(findViewById(android.R.id.content), "Error Occurred. Please Check Connection", Snackbar.LENGTH_SHORT).show();
            error.printStackTrace();

        }
    };

    /**
     * Static entry point other screens call with their own context; it only delegates to
     * ShowAlertDialogForLogin.showAlertDailog and does not start this activity itself.
     */
    public static void redirectLoginDirect(Context context) {

        ShowAlertDialogForLogin.showAlertDailog(context);

    }

    /**
     * Sets up the screen: binds views, creates the presenters, validator, view models, Realm,
     * Google client and Facebook callback manager, wires every button, and starts the Facebook
     * trackers last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_login_main);
        // Must run before any @BindView field is used; every listener below depends on the bound
        // views.
        ButterKnife.bind(this);
        // The validator scans this activity for Saripaar annotations, so it is created after
        // binding, when et_password already holds its view.
        loginPresenter = new LoginPresImpl(this);
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Builds a fresh forgot-password dialog on every tap and overwrites forgetPasswordDialog
        // and forgetProgressBar, so the callbacks always use the most recently opened dialog.
        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPasswordDialog = new Dialog(LoginActivity.this, R.style.AppTheme_WithActionBar);
                forgetPasswordDialog.setContentView(R.layout.dialog_forget);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                Toolbar toolbar = (Toolbar) forgetPasswordDialog.findViewById(R.id.toolbar);
                // Makes the toolbar inside the dialog the activity's support action bar so the
                // title and up arrow show; the navigation click only dismisses the dialog.
                setSupportActionBar(toolbar);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Forgot Password");
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        forgetPasswordDialog.dismiss();
                    }
                });
                final EditText field = forgetPasswordDialog.findViewById(R.id.forget_email);
                Button button = forgetPasswordDialog.findViewById(R.id.send_email);
                forgetProgressBar = forgetPasswordDialog.findViewById(R.id.registerProgress);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
                        forgetPasswordPresenter = new ForgetPasswordPresImpl(LoginActivity.this);
                        // Empty text is rejected first with its own message; otherwise the trimmed
                        // text must match Android's Patterns.EMAIL_ADDRESS before anything is
                        // sent.
                        if (field.getText().toString().isEmpty()) {
                            field.setError("Field cannot be empty");
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(field.getText().toString().trim()).matches()) {
                            field.setError("Please Enter Valid Email");
                        } else {
                            // Saved before the request because the later resend, code check and
                            // reset steps read forgetEmail rather than the dialog field.
                            forgetEmail = field.getText().toString();
                            forgetPasswordPresenter.getForgetPasswordUpdateData(field.getText().toString());
                            forgetProgressBar.setVisibility(View.VISIBLE);
                        }

                    }
                });
                forgetPasswordDialog.show();

            }
        });
        // Sets the header to a fraction of the screen height by editing its LayoutParams object; a
        // 1920 px tall screen gives 1920 / 2.9 = 662.07, truncated by the int cast to 662 px.
        ViewGroup.LayoutParams params = loginHeader.getLayoutParams();
        int height = getResources().getDisplayMetrics().heightPixels;
        params.height = (int) (height / 2.9);
        realm = Realm.getDefaultInstance();
        app = (MainApplication) getApplicationContext();

        // ViewModelProviders scopes the ViewModel to this activity, so the NTC LiveData survives
        // configuration changes and is shared by all NTC observers.
        ntcViewModel = ViewModelProviders.of(this).get(NtcViewModel.class);

        // Shows an optional "message" extra passed by the launching screen; when the activity is
        // started without extras getExtras() returns null, the call throws, and the catch simply
        // skips the Snackbar.
        try {

            String tempData = getIntent().getExtras().getString("message");

            Snackbar.make(findViewById(android.R.id.content), tempData, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        gmailViewModel = ViewModelProviders.of(this).get(GmailViewModel.class);
        // Requests an ID token for the server client id plus the email, both of which the Google
        // branch of onActivityResult reads from the signed-in account.
        String serverClientId = getString(R.string.server_client_ID);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
        // The client is only used to build the sign-in intent in the Gmail click handler.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mCallbackManager = CallbackManager.Factory.create();

        // Tracker with an empty callback; it is started and stopped with the profile tracker but
        // reacts to nothing.
        mTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };

        // Guest path: finishes this screen, lets SplashScreenActivity.loginGuestUser set up the
        // guest user in the shared Realm, then opens MainActivity at position 0 in a cleared task.
        skip_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SplashScreenActivity.loginGuestUser(realm, LoginActivity.this);
                Intent intent = new Intent(LoginActivity.this, com.dratatix.ntv.modules.main.MainActivity.class);
                intent.putExtra("position", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LoginActivity.this.startActivity(intent);
            }
        });


        // Fires when the Facebook profile changes after login, and passes the new or null profile
        // to getUserFacebookInfo.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                getUserFacebookInfo(currentProfile);
            }
        };
        facebookPresenter = new FacebookPresImpl(LoginActivity.this);
        ncellPresenter = new NcellPresImpl(LoginActivity.this);
        smartCellPresenter = new SmartcellPresImpl(this);
        // Opens the sign-up screen and finishes this one, so back from sign-up does not return
        // here.
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The progress bar is shown before validation; onValidationFailed hides it, and on success
        // it stays visible until the login callbacks hide it.
        normalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar_login.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
                validator.validate();
            }
        });

        // Result comes back in onActivityResult under RC_SIGN_IN.
        gmailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);


            }
        });
        fbLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performFacebookLogin();
            }
        });
        // The listener is attached after the dialog is shown; confirming the number calls
        // onPhoneNumberConfirm(NcellPhoneNumber, ...).
        ncellLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NcellDialog ncellDialog = new NcellDialog();
                ncellDialog.showPhoneNumberDialog(LoginActivity.this);
                ncellDialog.setOnPhoneNumberConfirmListner(LoginActivity.this);
            }
        });
        // Confirming the number calls onPhoneNumberConfirm(View, SmartCellPhoneNumber, ...), the
        // SmartCell overload of the same name.
        smartCellLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartCellDialog smartCellDialog = new SmartCellDialog();
                smartCellDialog.showPhoneNumberDialog(LoginActivity.this);
                smartCellDialog.setOnPhoneNumberConfirmListner(LoginActivity.this);
            }
        });
        // Confirming the number calls onNtcPhoneNumberConfirm, which first asks whether the number
        // is already registered.
        ntcLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NtcDialog ntcDialog = new NtcDialog();
                ntcDialog.showPhoneNumberDialog(LoginActivity.this);
                ntcDialog.setOnNtcPhoneNumberConfirmListner(LoginActivity.this);
            }
        });
        // The ISP log-ins: NormalLoginActivity sends the group to the ISP endpoint.
        barahiLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group 8 is one of the two groups onFinishedGettingLoginData maps to LOGIN_ISP.
                openIspLogin(8);
            }
        });
        maxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group 15 is the other group onFinishedGettingLoginData maps to LOGIN_ISP.
                openIspLogin(15);
            }
        });


        // Trackers start only here, after mProfileTracker exists, so profile changes reach
        // getUserFacebookInfo from this point on.
        mTokenTracker.startTracking();
        mProfileTracker.startTracking();
    }

    /**
     * This activity is not finished, so back from NormalLoginActivity returns here; the extra keys
     * groupId and loginType are what the started activity receives.
     */
    private void openIspLogin(int groupId) {
        Intent intent = new Intent(this, NormalLoginActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("loginType", "isp_login");
        startActivity(intent);
    }

    /**
     * Observes the NTC login LiveData: 200 wipes the stored data and saves the user as LOGIN_NTC,
     * 401, 409 or 422 reopen the phone-number dialog, and any other code shows a message.
     */
    private void observeNtcLogin() {
        ntcViewModel.sendNtcDataToObserver().observe(LoginActivity.this, new Observer<NtcResponseData>() {
            @Override
            public void onChanged(NtcResponseData ntcResponseData) {
                progressBar_login.setVisibility(View.GONE);
                if (ntcResponseData != null) {
                    if (ntcResponseData.getResponseCode() == 200) {
                        // Clears the previous session's stored data before the new user is
                        // written, so the new login replaces it rather than merging with it.
                        RealmDelete.clearDataLogout(realm);
                        User user = ntcResponseData.getUser();
                        user.setShowDialog(true);
                        user.setLoggedin(true);
                        user.setUserType(LinkConfig.LOGIN_NTC);
                        RealmCreateOrUpdate.addUserInfo(user, realm);
                        redirectAfterLogin();
                    } else if (ntcResponseData.getResponseCode() == 401 || ntcResponseData.getResponseCode() == 409 || ntcResponseData.getResponseCode() == 422) {
                        NtcDialog ntcDialog = new NtcDialog();
                        ntcDialog.showPhoneNumberDialog(LoginActivity.this);
                        ntcDialog.setOnNtcPhoneNumberConfirmListner(LoginActivity.this);
                    } else {
                        // The server message is the default; 404 is replaced by
                        // LinkConfig.ERROR_404 and 500 by a fixed internal-server-error text.
                        String errorMessage = ntcResponseData.getResponseMessage();
                        if (ntcResponseData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcResponseData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Logs out any current Facebook session first so each tap starts a fresh login with the
     * permission dialog, then registers mCallBack; results reach it through onActivityResult and
     * mCallbackManager.
     */
    public void performFacebookLogin() {

        Timber.d("Performing facebook login...");
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        LoginManager.getInstance().
                registerCallback(mCallbackManager, mCallBack);

        // Asks for public_profile and email, which cover the id, name, picture and email fields
        // the Graph request reads.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
                "public_profile", "email"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        mTokenTracker.stopTracking();
        mProfileTracker.stopTracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; the LiveData observers use this activity as
        // lifecycle owner, so they are removed on destroy and stop writing through it.
        realm.close();
    }

    
    /**
     * A null profile, as after logout, clears only middleName and leaves firstName holding the
     * last value.
     */
    private void getUserFacebookInfo(Profile currentProfile) {
        if (currentProfile != null) {
            this.firstName = currentProfile.getFirstName();
            this.middleName = currentProfile.getMiddleName();
            Snackbar.make(findViewById(android.R.id.content), "Welcome " + this.firstName, Snackbar.LENGTH_SHORT).show();
        } else {
            this.middleName = "";
        }
    }

    /**
     * Any result without data, such as a cancelled sign-in, shows a generic toast whatever the
     * request code; otherwise RC_SIGN_IN goes to Google handling and every other code to the
     * Facebook CallbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Log.e("onActivityResult: ", result.getStatus().toString());
                // Only a successful result carries an account; failure shows the Snackbar in the
                // else branch.
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    String id = account.getId();
                    Log.e("onActivityResult: ", id);
                    Log.e("onActivityResult: ", id + "====" + account.getDisplayName() + account.getEmail() + account.getFamilyName() + account.getGivenName());
                    progressBar_login.setVisibility(View.VISIBLE);
                    String deviceModel = "" + Build.MODEL;
                    String deviceOs = "" + Build.VERSION.RELEASE;
                    deviceToken = FirebaseInstanceId.getInstance().getToken();
                    // The Gmail request needs a non-null, non-empty Firebase token; without one
                    // nothing is sent.
                    if (deviceToken != null && !deviceToken.equalsIgnoreCase("")) {
                        // Passes an empty middle name and the photo URL as a string along with the
                        // token and device details.
                        gmailViewModel.performGmailLogin(account.getId(), account.getGivenName(), "", account.getFamilyName(), account.getEmail(), account.getPhotoUrl().toString(), deviceToken, deviceModel, deviceOs);
                        // Observing after the request does not lose the answer, because LiveData
                        // hands its latest value to an observer as soon as it becomes active.
                        observeGmailLogin();
                    }
                } else {
                    // Google Sign In failed, update UI appropriately
                    Snackbar.make(findViewById(android.R.id.content), "Oops! An error occured during log-in. If the error persistes, please contact support.", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            Toast.makeText(this, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles the Gmail login answer: 200 with a user stores it and redirects, 200 without a user
     * does nothing, and any other code shows a message.
     */
    private void observeGmailLogin() {
        gmailViewModel.sendGmailDataToObserver().observe(this, new Observer<GmailLoginData>() {
            @Override
            public void onChanged(GmailLoginData gmailLoginData) {
                progressBar_login.setVisibility(View.GONE);
                if (gmailLoginData != null) {
                    if (gmailLoginData.getResponseCode() == 200) {
                        if (gmailLoginData.getUser() != null) {
                            RealmDelete.clearDataLogout(realm);
                            User user = gmailLoginData.getUser();
                            user.setShowDialog(true);
                            user.setLoggedin(true);
                            // A Gmail login is stored with user type LinkConfig.LOGIN_FACEBOOK,
                            // the same type as the Facebook path.
                            user.setUserType(LinkConfig.LOGIN_FACEBOOK);
                            // Copies the popup into a new PopupMessage inside a transaction,
                            // filling blanks when the server sent none or sent one without a
                            // title, so a PopupMessage record is written either way.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    PopupMessage popupMessage = new PopupMessage();
                                    if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                        popupMessage.setTitle(user.getPopupMessage().getTitle());
                                        popupMessage.setBody(user.getPopupMessage().getBody());
                                        popupMessage.setImage(user.getPopupMessage().getImage());
                                    } else {
                                        popupMessage.setTitle("");
                                        popupMessage.setBody("");
                                        popupMessage.setImage("");
                                        popupMessage.setType("");
                                    }
                                    realm.insertOrUpdate(popupMessage);
                                }
                            });

                            // Reads back the first stored PopupMessage and attaches it to the user
                            // before addUserInfo saves the user.
                            user.setPopupMessage(realm.where(PopupMessage.class).findFirst());
                            RealmCreateOrUpdate.addUserInfo(user, realm);
                            redirectAfterLogin();
                        }
                    } else {
                        // The server error is the default text; 404 and 500 are replaced the same
                        // way as in the NTC handlers.
                        String errorMessage = gmailLoginData.getError();
                        if (gmailLoginData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (gmailLoginData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
            }
        });
    }


    /**
     * Shared by every login success path: the NEW_TASK and CLEAR_TASK flags clear the back stack
     * so back from MainActivity does not return to the login screen, and position 0 is passed as
     * an extra.
     */
    public void redirectAfterLogin() {
        Intent intent = new Intent(this, com.dratatix.ntv.modules.main.MainActivity.class);
        intent.putExtra("position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Facebook success stores the user as LOGIN_FACEBOOK without clearing old data or writing a
     * PopupMessage, unlike the Gmail and OTP paths.
     */
    @Override
    public void onFinishedGettingFacebookData(User user) {
        progressBar_login.setVisibility(View.GONE);

        user.setShowDialog(true);
        user.setLoggedin(true);
        user.setUserType(LinkConfig.LOGIN_FACEBOOK);
        RealmCreateOrUpdate.addUserInfo(user, realm);
        redirectAfterLogin();
    }

    @Override
    public void onErrorGettingFacebookData(String errorMessage) {
        progressBar_login.setVisibility(View.GONE);
        Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFinishedGettingNcellData(User user) {
        progressBar_login.setVisibility(View.GONE);

        user.setShowDialog(true);
        user.setLoggedin(true);
        user.setUserType(LinkConfig.LOGIN_NCELL);
        RealmCreateOrUpdate.addUserInfo(user, realm);
        redirectAfterLogin();
    }


    /**
     * The presenter passes the status code as text: "409" or "401" reopens the phone-number
     * dialog, and every other value shows the same connection message regardless of its content.
     */
    @Override
    public void onErrorGettingNcellData(String errorMessage) {
        progressBar_login.setVisibility(View.GONE);
        if (errorMessage.equalsIgnoreCase("409") || errorMessage.equalsIgnoreCase("401")) {
            NcellDialog ncellDialog = new NcellDialog();
            ncellDialog.showPhoneNumberDialog(LoginActivity.this);
            ncellDialog.setOnPhoneNumberConfirmListner(LoginActivity.this);
        } else {
            try {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please check your connection", Snackbar.LENGTH_SHORT);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Ncell step one: sends the number for an OTP; ViewModelProviders returns the same
     * activity-scoped ViewModel on repeated confirms.
     */
    @Override
    public void onPhoneNumberConfirm(NcellPhoneNumber ncellPhoneNumber, ProgressBar progressBar, Dialog dialog) {
        NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel = ViewModelProviders.of(this).get(NcellLoginWithNumberViewModel.class);
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
        observeNcellLoginWithNumberViewModel(ncellLoginWithNumberViewModel, dialog, ncellPhoneNumber.getPhone(), progressBar);


    }

    /**
     * Handles the OTP-request answer: "420", "404" and "422" keep the phone dialog open and make
     * it touchable again to show the error, "200" replaces it with the OTP dialog, and any other
     * code only hides the progress bar.
     */
    public void observeNcellLoginWithNumberViewModel(NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel, Dialog parentDialog, String phoneNumber, ProgressBar parentProgressBar) {
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(NcellPhoneNumberResponse ncellPhoneNumberResponse) {
                parentProgressBar.setVisibility(View.GONE);
                if (ncellPhoneNumberResponse != null) {
                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {
                        // Clearing FLAG_NOT_TOUCHABLE lets the user edit the number again after
                        // the error.
                        parentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Snackbar snackbar = Snackbar.make(parentDialog.findViewById(android.R.id.content), ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {
                        Timber.d("show Dialog now");
                        parentDialog.dismiss();
                        // The new OTP dialog gets the same progress bar and both listeners, so
                        // from it the user can submit the OTP or go back through the phone-number
                        // confirm path.
                        NcellDialog ncellDialog = new NcellDialog();
                        ncellDialog.showOtpDialog(LoginActivity.this, phoneNumber, parentProgressBar);
                        ncellDialog.setOnOtpConfirmListner(LoginActivity.this);
                        ncellDialog.setOnPhoneNumberConfirmListner(LoginActivity.this);
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404") || ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422")) {

                        parentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        try {
                            Snackbar snackbar = Snackbar.make(parentDialog.findViewById(android.R.id.content), ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }


    /**
     * Ncell step two: sends the OTP; the answer arrives as a User whose response code decides the
     * branch.
     */
    @Override
    public void onOtpConfirm(NcellOTP ncellOTP, ProgressBar progressBar, Dialog dialog) {
        NcellIOTPViewModel ncellIOTPViewModel = ViewModelProviders.of(this).get(NcellIOTPViewModel.class);
        ncellIOTPViewModel.sendNcellOTP(ncellOTP);
        observeNcellOTPViewModel(ncellIOTPViewModel, progressBar, dialog);
    }

    private void observeNcellOTPViewModel(NcellIOTPViewModel ncellIOTPViewModel, ProgressBar progressBar, Dialog dialog) {
        ncellIOTPViewModel.sendNcellOTPObservable().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                progressBar.setVisibility(View.GONE);
                // "SelfErrorCode" and any unlisted code both show the user's error inside the OTP
                // dialog and leave it open; only "200" logs in.
                if (user.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {
                    try {
                        Snackbar snackbar = Snackbar.make(dialog.findViewById(android.R.id.content), user.getError(), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (user.getResponseCode().equalsIgnoreCase("200")) {
                    // On success the OTP dialog closes, the user is saved as LOGIN_NCELL with a
                    // PopupMessage record, and the app moves to MainActivity.
                    dialog.dismiss();
                    user.setLoggedin(true);
                    user.setUserType(LinkConfig.LOGIN_NCELL);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            PopupMessage popupMessage = new PopupMessage();
                            if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                popupMessage.setTitle(user.getPopupMessage().getTitle());
                                popupMessage.setBody(user.getPopupMessage().getBody());
                                popupMessage.setImage(user.getPopupMessage().getImage());
                            } else {
                                popupMessage.setTitle("");
                                popupMessage.setBody("");
                                popupMessage.setImage("");
                                popupMessage.setType("");
                            }
                            realm.insertOrUpdate(popupMessage);
                        }
                    });

                    user.setPopupMessage(realm.where(PopupMessage.class).findFirst());
                    RealmCreateOrUpdate.addUserInfo(user, realm);
                    redirectAfterLogin();
                } else {
                    Snackbar snackbar = Snackbar.make(dialog.findViewById(android.R.id.content), user.getError(), Snackbar.LENGTH_SHORT);
                    snackbar.show();

                }

            }
        });
    }

    /**
     * SmartCell success stores the user as LOGIN_SMARTCELL, with the same steps as the Ncell
     * presenter callback.
     */
    @Override
    public void onFinishedGettingSmartcellData(User user) {

        user.setShowDialog(true);
        progressBar_login.setVisibility(View.GONE);
        user.setLoggedin(true);
        user.setUserType(LinkConfig.LOGIN_SMARTCELL);
        RealmCreateOrUpdate.addUserInfo(user, realm);
        redirectAfterLogin();
    }

    /**
     * Same rule as the Ncell error callback: "401" or "409" reopens the phone-number dialog, and
     * anything else shows the connection message.
     */
    @Override
    public void onErrorGettingSmartcellData(String errorMessage) {
        progressBar_login.setVisibility(View.GONE);
        if (errorMessage.equalsIgnoreCase("401") || errorMessage.equalsIgnoreCase("409")) {
            SmartCellDialog smartCellDialog = new SmartCellDialog();
            smartCellDialog.showPhoneNumberDialog(LoginActivity.this);
            smartCellDialog.setOnPhoneNumberConfirmListner(LoginActivity.this);
        } else {
            try {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please check your connection", Snackbar.LENGTH_SHORT);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * SmartCell step one: the ViewModel method is named sendNcellPhoneNumberForOTP but belongs to
     * SmartCellLoginWithNumberViewModel; the passed view anchors any error Snackbar.
     */
    @Override
    public void onPhoneNumberConfirm(View view, SmartCellPhoneNumber smartCellPhoneNumber, ProgressBar progressBar, Dialog dialog) {
        SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel = ViewModelProviders.of(this).get(SmartCellLoginWithNumberViewModel.class);
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(smartCellPhoneNumber);

        observeSmartCellLoginWithNumberViewModel(smartCellLoginWithNumberViewModel, view, smartCellPhoneNumber.getPhone(), progressBar);

    }


    /**
     * Handles the SmartCell OTP-request answer with Snackbars on the given view; on "200" the OTP
     * dialog opens without dismissing the phone dialog, unlike the Ncell version.
     */
    private void observeSmartCellLoginWithNumberViewModel(SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel, View view, String phoneNumber, ProgressBar parentProgressBar) {
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<SmartCellPhoneNumberResponse>() {
            @Override
            public void onChanged(SmartCellPhoneNumberResponse ncellPhoneNumberResponse) {
                parentProgressBar.setVisibility(View.GONE);
                if (ncellPhoneNumberResponse != null) {
                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {
                        Snackbar snackbar = Snackbar.make(view, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {
                        Timber.d("show Dialog now");
                        SmartCellDialog smartCellDialog = new SmartCellDialog();
                        smartCellDialog.showOtpDialog(LoginActivity.this, phoneNumber, parentProgressBar);
                        smartCellDialog.setOnOtpConfirmListner(LoginActivity.this);
                        smartCellDialog.setOnPhoneNumberConfirmListner(LoginActivity.this);
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404") || ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422")) {
                        try {
                            Snackbar snackbar = Snackbar.make(view, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * SmartCell step two: sends the OTP and passes the dialog's view to the observer for error
     * messages.
     */
    @Override
    public void onOtpConfirm(View view, SmartCellOTP smartCellOTP, ProgressBar progressBar, Dialog dialog) {
        SmartCellOTPViewModel smartCellOTPViewModel = ViewModelProviders.of(this).get(SmartCellOTPViewModel.class);
        smartCellOTPViewModel.sendSmartCellOTP(smartCellOTP);
        observeSmartCellOTPViewModel(smartCellOTPViewModel, progressBar, view);
    }

    private void observeSmartCellOTPViewModel(SmartCellOTPViewModel smartCellOTPViewModel, ProgressBar progressBar, View view) {
        smartCellOTPViewModel.sendSmartCellOTPObservable().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                progressBar.setVisibility(View.GONE);
                // The Snackbar is prepared before the branch; the "SelfErrorCode" and "422"
                // branches show it, while "200" and other codes never do.
                Snackbar snackbar = Utils.initializeSnackBar(view);
                if (user.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {
                    snackbar.setText(user.getError()).show();

                } else if (user.getResponseCode().equalsIgnoreCase("200")) {
                    // SmartCell OTP success saves the user as LOGIN_SMARTCELL with a PopupMessage
                    // record and redirects, without dismissing the OTP dialog first.
                    user.setLoggedin(true);
                    user.setUserType(LinkConfig.LOGIN_SMARTCELL);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            PopupMessage popupMessage = new PopupMessage();
                            if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                popupMessage.setTitle(user.getPopupMessage().getTitle());
                                popupMessage.setBody(user.getPopupMessage().getBody());
                                popupMessage.setImage(user.getPopupMessage().getImage());
                            } else {
                                popupMessage.setTitle("");
                                popupMessage.setBody("");
                                popupMessage.setImage("");
                                popupMessage.setType("");
                            }
                            realm.insertOrUpdate(popupMessage);
                        }
                    });

                    user.setPopupMessage(realm.where(PopupMessage.class).findFirst());
                    RealmCreateOrUpdate.addUserInfo(user, realm);
                    redirectAfterLogin();
                } else if (user.getResponseCode().equalsIgnoreCase("422")) {
                    snackbar.setText(user.getError()).show();
                }

            }
        });
    }

    /**
     * Only logs the failure; the Gmail button still builds and starts a sign-in intent.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("GMAIL", "onConnectionFailed:" + connectionResult);
    }

    /**************************************** NTC ****************************************/
    @Override
    public void onNtcPhoneNumberConfirm(View view, NtcPhoneNumber ntcPhoneNumber, ProgressBar progressBar, Dialog dialog) {
        //  Register call will be performed if otp returns that user is not available
        ntcViewModel.checkNtcUser(ntcPhoneNumber);
        // Registered users get the password dialog and new users the OTP dialog, as decided in
        // observeNtcCheckUserResponse.
        observeNtcCheckUserResponse(view, ntcPhoneNumber.getPhone(), progressBar);

    }

    /**
     * Handles the NTC registration check: on 200, a registered number gets the password dialog
     * with password and forgot-password listeners, and an unregistered one gets the OTP dialog
     * tagged "register", which later routes onNtcNewPasswordConfirm to registration.
     */
    private void observeNtcCheckUserResponse(View view, String phoneNumber, ProgressBar parentProgressBar) {
        ntcViewModel.sendNtcCheckUserDataToObserver().observe(this, new Observer<NtcOtpLiveData>() {
            @Override
            public void onChanged(NtcOtpLiveData ntcOtpLiveData) {
                parentProgressBar.setVisibility(View.GONE);
                if (ntcOtpLiveData != null) {
                    if (ntcOtpLiveData.getResponseCode() == 200) {
                        NtcDialog ntcDialog = new NtcDialog();
                        if (ntcOtpLiveData.getNtcOtpResponse().getRegistered()) {
                            ntcDialog.setOnNtcPasswordConfirmListener(LoginActivity.this);
                            ntcDialog.setOnNtcForgotPasswordListener(LoginActivity.this);
                            ntcDialog.showPasswordDialog(LoginActivity.this, ntcOtpLiveData.getNtcOtpResponse());
                        } else {
                            ntcDialog.setOnNtcOtpConfirmListner(LoginActivity.this);
                            ntcDialog.setOnNtcPhoneNumberConfirmListner(LoginActivity.this);
                            ntcDialog.showOtpDialog(LoginActivity.this, ntcOtpLiveData.getNtcOtpResponse(), parentProgressBar, "register");
                        }


                    } else {
                        // The server message is the default; 404 and 500 are replaced as
                        // elsewhere, and any failure while showing the Snackbar is only printed.
                        String errorMessage = ntcOtpLiveData.getMessage();
                        if (ntcOtpLiveData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcOtpLiveData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        try {
                            Snackbar snackbar = Utils.initializeSnackBar(view);
                            snackbar.setText(errorMessage);
                            snackbar.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * NTC login for a registered number with the password typed in the password dialog, sent with
     * the Firebase token and device model and OS.
     */
    @Override
    public void onNtcPasswordConfirm(View view, String phoneNumber, String password, ProgressBar progressBar) {
        //  Login for old users
        String FCMToken = FirebaseInstanceId.getInstance().getToken();
        String deviceModel = "" + Build.MODEL;
        String deviceOs = "" + Build.VERSION.RELEASE;

        ntcViewModel.performOldUserLogin(phoneNumber, password, FCMToken, deviceModel, deviceOs);
        observeSuccessfulOldUserNtcLogin(view, progressBar);
    }

    /**
     * Handles the NTC password-login answer: 200 clears stored data, saves the user as LOGIN_NTC
     * with a PopupMessage record and redirects; other codes show a message on the dialog's view.
     */
    private void observeSuccessfulOldUserNtcLogin(View view, ProgressBar progressBar) {
        ntcViewModel.sendOldUserDataToObserver().observe(this, new Observer<NtcResponseData>() {
            @Override
            public void onChanged(NtcResponseData ntcResponseData) {
                progressBar.setVisibility(View.GONE);
                if (ntcResponseData != null) {
                    if (ntcResponseData.getResponseCode() == 200) {
                        RealmDelete.clearDataLogout(realm);
                        User user = ntcResponseData.getUser();
                        user.setShowDialog(true);
                        user.setLoggedin(true);
                        user.setUserType(LinkConfig.LOGIN_NTC);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                PopupMessage popupMessage = new PopupMessage();
                                if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                    popupMessage.setTitle(user.getPopupMessage().getTitle());
                                    popupMessage.setBody(user.getPopupMessage().getBody());
                                    popupMessage.setImage(user.getPopupMessage().getImage());
                                } else {
                                    popupMessage.setTitle("");
                                    popupMessage.setBody("");
                                    popupMessage.setImage("");
                                    popupMessage.setType("");
                                }
                                realm.insertOrUpdate(popupMessage);
                            }
                        });

                        user.setPopupMessage(realm.where(PopupMessage.class).findFirst());

                        RealmCreateOrUpdate.addUserInfo(user, realm);
                        redirectAfterLogin();
                    } else {
                        String errorMessage = ntcResponseData.getResponseMessage();
                        if (ntcResponseData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcResponseData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        Snackbar snackbar = Utils.initializeSnackBar(view);
                        snackbar.setText(errorMessage);
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * The OTP text must be numeric, because Integer.valueOf throws NumberFormatException
     * otherwise; leading zeros are lost, so "0123" is sent as 123.
     */
    @Override
    public void onNtcOtpConfirm(View view, NtcOTP ntcOTP, ProgressBar progressBar, Dialog dialog, String type) {
        ntcViewModel.verifyOtp(Integer.valueOf(ntcOTP.getCode()), ntcOTP.getPhone_number(), ntcOTP.getTransactionId());
        // The type ("register" or "forgot") set when the OTP dialog was opened is carried through
        // to the new-password dialog.
        observeNtcOTPVerification(view, progressBar, dialog, type);

    }

    /**
     * Handles OTP verification: 200 closes the OTP dialog and opens the new-password dialog with
     * the verify response and the same type; other codes show a message and keep the OTP dialog
     * open.
     */
    private void observeNtcOTPVerification(View view, ProgressBar progressBar, Dialog dialog, String type) {
        ntcViewModel.sendOtpVerifyDataToObserver().observe(this, new Observer<NtcOtpVerifyLiveData>() {
            @Override
            public void onChanged(NtcOtpVerifyLiveData ntcOtpVerifyLiveData) {
                progressBar.setVisibility(View.GONE);
                if (ntcOtpVerifyLiveData != null) {
                    if (ntcOtpVerifyLiveData.getResponseCode() == 200) {
                        dialog.dismiss();
                        NtcDialog ntcDialog = new NtcDialog();
                        ntcDialog.showNewPasswordDialog(LoginActivity.this, ntcOtpVerifyLiveData.getNtcOtpVerifyResponse(), type);
                        ntcDialog.setOnNtcNewPasswordConfirmListener(LoginActivity.this);
                    } else {
                        String errorMessage = ntcOtpVerifyLiveData.getResponseMessage();
                        if (ntcOtpVerifyLiveData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcOtpVerifyLiveData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        try {
                            Snackbar snackbar = Snackbar.make(view, errorMessage, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The type chooses the final call: "register" creates the NTC account, "forgot" resets its
     * password, and any other value sends nothing.
     */
    @Override
    public void onNtcNewPasswordConfirm(View view, Dialog dialog, String phoneNumber, String password, String confirmPassword, ProgressBar progressBar, String type) {
        String FCMToken = FirebaseInstanceId.getInstance().getToken();
        String deviceModel = "" + Build.MODEL;
        String deviceOs = "" + Build.VERSION.RELEASE;
        if (type.equalsIgnoreCase("register")) {
            ntcViewModel.performNtcRegister(phoneNumber, password, confirmPassword, FCMToken, deviceModel, deviceOs);
            observeNtcRegisterResponse(view, dialog, progressBar);
        } else if (type.equalsIgnoreCase("forgot")) {
            ntcViewModel.performResetPassword(phoneNumber, password, confirmPassword, FCMToken, deviceModel, deviceOs);
            observeNtcPasswordReset(view, dialog, progressBar);
        }
    }

    /**
     * Handles the NTC password reset: a successful reset also logs the user in, with the same
     * steps as the password login, after closing the new-password dialog.
     */
    private void observeNtcPasswordReset(View view, Dialog dialog, ProgressBar progressBar) {
        ntcViewModel.sendNtcResetPasswordToObserver().observe(this, new Observer<NtcResponseData>() {
            @Override
            public void onChanged(NtcResponseData ntcResponseData) {
                progressBar.setVisibility(View.GONE);
                if (ntcResponseData != null) {
                    if (ntcResponseData.getResponseCode() == 200) {
                        dialog.dismiss();
                        RealmDelete.clearDataLogout(realm);
                        User user = ntcResponseData.getUser();
                        user.setShowDialog(true);
                        user.setLoggedin(true);
                        user.setUserType(LinkConfig.LOGIN_NTC);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                PopupMessage popupMessage = new PopupMessage();
                                if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                    popupMessage.setTitle(user.getPopupMessage().getTitle());
                                    popupMessage.setBody(user.getPopupMessage().getBody());
                                    popupMessage.setImage(user.getPopupMessage().getImage());
                                } else {
                                    popupMessage.setTitle("");
                                    popupMessage.setBody("");
                                    popupMessage.setImage("");
                                    popupMessage.setType("");
                                }
                                realm.insertOrUpdate(popupMessage);
                            }
                        });

                        user.setPopupMessage(realm.where(PopupMessage.class).findFirst());
                        RealmCreateOrUpdate.addUserInfo(user, realm);
                        redirectAfterLogin();
                    } else {
                        String errorMessage = ntcResponseData.getResponseMessage();
                        if (ntcResponseData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcResponseData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        Snackbar snackbar = Utils.initializeSnackBar(view);
                        snackbar.setText(errorMessage);
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * Handles NTC registration: a successful registration logs the user in the same way, after
     * closing the new-password dialog.
     */
    private void observeNtcRegisterResponse(View view, Dialog dialog, ProgressBar progressBar) {
        ntcViewModel.sendNtcRegisterDataToObserver().observe(this, new Observer<NtcResponseData>() {
            @Override
            public void onChanged(NtcResponseData ntcResponseData) {
                progressBar.setVisibility(View.GONE);
                if (ntcResponseData != null) {
                    if (ntcResponseData.getResponseCode() == 200) {
                        dialog.dismiss();
                        RealmDelete.clearDataLogout(realm);
                        User user = ntcResponseData.getUser();
                        user.setShowDialog(true);
                        user.setLoggedin(true);
                        user.setUserType(LinkConfig.LOGIN_NTC);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                PopupMessage popupMessage = new PopupMessage();
                                if (user.getPopupMessage() != null && user.getPopupMessage().getTitle() != null) {
                                    popupMessage.setTitle(user.getPopupMessage().getTitle());
                                    popupMessage.setBody(user.getPopupMessage().getBody());
                                    popupMessage.setImage(user.getPopupMessage().getImage());
                                } else {
                                    popupMessage.setTitle("");
                                    popupMessage.setBody("");
                                    popupMessage.setImage("");
                                    popupMessage.setType("");
                                }
                                realm.insertOrUpdate(popupMessage);
                            }
                        });

                        user.setPopupMessage(realm.where(PopupMessage.class).findFirst());
                        RealmCreateOrUpdate.addUserInfo(user, realm);
                        redirectAfterLogin();
                    } else {
                        String errorMessage = ntcResponseData.getResponseMessage();
                        if (ntcResponseData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcResponseData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        Snackbar snackbar = Utils.initializeSnackBar(view);
                        snackbar.setText(errorMessage);
                        snackbar.show();
                    }
                }
            }
        });
    }

    /**
     * Forgot-password for NTC: requests an OTP for the number; on success the OTP dialog opens
     * tagged "forgot", so the new password is later sent as a reset.
     */
    @Override
    public void onNtcForgotPassword(View view, NtcPhoneNumber ntcPhoneNumber, ProgressBar progressBar, Dialog dialog) {
        ntcViewModel.sendOTP(ntcPhoneNumber);
        observeForgotPasswordOtpResponse(view, progressBar, dialog);
    }


    /**
     * Handles the forgot-password OTP request: on 200 the parent dialog closes and an OTP dialog
     * tagged "forgot" opens with the same progress bar; other codes show a message on the prepared
     * Snackbar.
     */
    private void observeForgotPasswordOtpResponse(View view, ProgressBar progressBar, Dialog parentDialog) {
        ntcViewModel.sendNtcOtpDataToObserver().observe(this, new Observer<NtcOtpLiveData>() {
            @Override
            public void onChanged(NtcOtpLiveData ntcOtpLiveData) {
                progressBar.setVisibility(View.GONE);
                Snackbar snackbar = Utils.initializeSnackBar(view);
                if (ntcOtpLiveData != null) {
                    if (ntcOtpLiveData.getResponseCode() == 200) {
                        parentDialog.dismiss();
                        NtcDialog ntcDialog = new NtcDialog();
                        ntcDialog.setOnNtcOtpConfirmListner(LoginActivity.this);
                        ntcDialog.setOnNtcForgotPasswordListener(LoginActivity.this);
                        ntcDialog.showOtpDialog(LoginActivity.this, ntcOtpLiveData.getNtcOtpResponse(), progressBar, "forgot");
                    } else {
                        String errorMessage = ntcOtpLiveData.getMessage();
                        if (ntcOtpLiveData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        } else if (ntcOtpLiveData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        try {
                            snackbar.setText(errorMessage);
                            snackbar.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs after validation passes; sends the trimmed username and password with the token, device
     * model, OS, the string "android" and 0, and the progress bar shown by the click stays visible
     * until the presenter answers.
     */
    @Override
    public void onValidationSucceeded() {
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        String deviceModel = "" + Build.MODEL;
        String deviceOs = "" + Build.VERSION.RELEASE;
        loginPresenter.getLoginUpdateData(et_username.getText().toString().trim(), et_password.getText().toString().trim(), deviceToken, deviceModel, deviceOs, "android", 0);

    }

    /**
     * The message goes to whichever field is empty first, checking the username before the
     * password; if both fields have text, the message is shown as a Snackbar instead.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        progressBar_login.setVisibility(View.GONE);
        for (ValidationError error : errors) {
            error.getView();
            String message = error.getCollatedErrorMessage(LoginActivity.this);

            // Display error message
            if (et_username.getText().toString().length() <= 0) {
                et_username.setError(message);
                et_username.requestFocus();
                return;
            } else if (et_password.getText().toString().length() <= 0) {
                et_password.requestFocus();
                et_password.setError(message);
                return;

            } else {
                Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Normal login success: user group "8" or "15" (the ids sent by the ISP buttons) becomes
     * LOGIN_ISP, any other group LOGIN_NORMAL; the user is then saved and the app redirects.
     */
    @Override
    public void onFinishedGettingLoginData(User user) {
        user.setShowDialog(true);

        user.setLoggedin(true);
        if (user.getUserGroup().equals("8") || user.getUserGroup().equals("15")) {
            user.setUserType(LinkConfig.LOGIN_ISP);
        } else {
            user.setUserType(LinkConfig.LOGIN_NORMAL);
        }

        RealmCreateOrUpdate.addUserInfo(user, realm);
        redirectAfterLogin();
        progressBar_login.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the presenter's message and hides the progress bar; the form stays filled so the user
     * can retry.
     */
    @Override
    public void onErrorGettingLoginData(String errorMessage) {
        Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT).show();
        progressBar_login.setVisibility(View.INVISIBLE);
    }

    /**
     * Reset email sent: shows the server message inside the forgot dialog, closes that dialog 2000
     * ms later so the message can be read, and opens the reset-code dialog whose confirm calls
     * onRestPasswordConfrim.
     */
    @Override
    public void onFinishedGettingForgetPasswordData(ForgetPassword forgetPassword) {
        Snackbar.make(forgetPasswordDialog.findViewById(android.R.id.content), forgetPassword.getMessage(), Snackbar.LENGTH_SHORT).show();
        forgetProgressBar.setVisibility(View.GONE);
        progressBar_login.setVisibility(View.INVISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forgetPasswordDialog.dismiss();
            }
        }, 2000);
        NcellDialog ncellDialog = new NcellDialog();
        ncellDialog.setOnRestPasswordConfirmListner(this);
        ncellDialog.showResetPasswordDialog(LoginActivity.this);

    }

    /**
     * Keeps the forgot dialog open with the error so the email can be corrected and sent again.
     */
    @Override
    public void onErrorGettingForgetPasswordData(String message) {
        forgetProgressBar.setVisibility(View.GONE);
        Snackbar.make(forgetPasswordDialog.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        progressBar_login.setVisibility(View.INVISIBLE);
    }

    /**
     * "resend" closes the reset dialog after 5000 ms and sends the reset email again to
     * forgetEmail, which reopens a reset dialog through onFinishedGettingForgetPasswordData; any
     * other action checks the entered code against forgetEmail.
     */
    @Override
    public void onRestPasswordConfrim(String token, final View view, final Dialog dialog, String action, ProgressBar progressBar) {
        if (action.equalsIgnoreCase("resend")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 5000);
            forgetPasswordPresenter.getForgetPasswordUpdateData(forgetEmail);
        } else {
            ForgetPasswordViewModel forgetPasswordViewModel = ViewModelProviders.of(this).get(ForgetPasswordViewModel.class);
            forgetPasswordViewModel.checkCode(forgetEmail, token);
            observeCodeCheckNumberViewModel(forgetPasswordViewModel, view, dialog, progressBar);
        }
    }

    /**
     * Handles the reset-code check: a non-200 code shows the error, and 200 opens a new-password
     * dialog and closes the code dialog.
     */
    private void observeCodeCheckNumberViewModel(ForgetPasswordViewModel forgetPasswordViewModel, View view, Dialog resetDialog, ProgressBar progressBar) {
        forgetPasswordViewModel.sendPasswordRestCodeObservable().observe(this, new Observer<ResetPassword>() {
            @Override
            public void onChanged(ResetPassword resetPassword) {
                progressBar.setVisibility(View.GONE);
                if (!resetPassword.getResponseCode().equalsIgnoreCase("200")) {
                    Snackbar snackbar = Snackbar.make(view, resetPassword.getError(), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {

                    final Dialog dialog = new Dialog(LoginActivity.this, R.style.AppTheme_WithActionBar);
                    dialog.setContentView(R.layout.dialog_new_stb_password);
                    Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar1);
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(getString(R.string.change_password));
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    final EditText newPasswordField = (EditText) dialog.findViewById(R.id.new_pass);
                    final EditText confirmPasswordField = (EditText) dialog.findViewById(R.id.confirm_pass);
                    Button submitButton = (Button) dialog.findViewById(R.id.submit_btn);
                    final ProgressBar forgotProgressBar = (ProgressBar) dialog.findViewById(R.id.progress_forgot);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // One Snackbar is styled up front and its text is replaced by
                            // whichever check fails last.
                            final Snackbar snack = Snackbar.make(dialog.findViewById(android.R.id.content), getString(R.string.error_field_required), Snackbar.LENGTH_SHORT);
                            View view1 = snack.getView();
                            TextView tv = view1.findViewById(R.id.snackbar_text);
                            tv.setTextColor(getResources().getColor(R.color.white));
                            view1.setBackgroundColor(getResources().getColor(R.color.snackBarBG));
                            String password = newPasswordField.getText().toString();
                            String confirmPassword = confirmPasswordField.getText().toString();
                            boolean cancel = false;
                            View focusView = null;
                            // Check if the user confirm their password
                            if (TextUtils.isEmpty(confirmPassword)) {
                                tv.setText(getString(R.string.error_field_required));
                                focusView = confirmPasswordField;
                                cancel = true;
                            } else if (!isConfirmPasswordValid(password, confirmPassword)) {
                                tv.setText("Password doesn't match!");
                                focusView = confirmPasswordField;
                                cancel = true;
                            }

                            // Check if the user entered a password
                            if (TextUtils.isEmpty(password)) {
                                tv.setText(getString(R.string.error_field_required));
                                focusView = newPasswordField;
                                cancel = true;
                            } else if (!isPasswordValid(password)) {
                                tv.setText("Password must be at least of 8 characters!");
                                focusView = newPasswordField;
                                cancel = true;
                            }

                            if (cancel) {
                                snack.show();
                                focusView.requestFocus();
                            } else {
                                forgotProgressBar.setVisibility(View.VISIBLE);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                                ForgetPasswordViewModel forgetPasswordViewModel = ViewModelProviders.of(LoginActivity.this).get(ForgetPasswordViewModel.class);
                                // Sends the saved forgetEmail, the code returned by the check
                                // converted to text, and the raw field values.
                                forgetPasswordViewModel.resetPassword(forgetEmail, "" + resetPassword.getCode(), newPasswordField.getText().toString(), confirmPasswordField.getText().toString());
                                observeResetSuccessViewModel(forgetPasswordViewModel, dialog, forgotProgressBar);
                            }

                        }
                    });

                    dialog.show();
                    // The new dialog is shown before the code dialog is dismissed.
                    resetDialog.dismiss();
                }
            }
        });
    }

    /**
     * Handles the reset answer: 200 shows the success text on the activity and closes the dialog,
     * and any other code shows the error inside the dialog so the user can try again.
     */
    private void observeResetSuccessViewModel(ForgetPasswordViewModel forgetPasswordViewModel, Dialog dialog, ProgressBar progressBar) {
        forgetPasswordViewModel.resetPasswordRestCodeObservable().observe(this, new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(NcellPhoneNumberResponse resetPasswordResponse) {

                progressBar_login.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                if (resetPasswordResponse.getResponseCode().equalsIgnoreCase("200")) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "" + resetPasswordResponse.getSuccess(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    dialog.dismiss();
                } else {
                    Snackbar snackbar = Snackbar.make(dialog.findViewById(android.R.id.content), "" + resetPasswordResponse.getError(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            }
        });
    }


    /**
     * Length above 7 means at least 8 characters: "1234567" fails and "12345678" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 7;
    }

    /**
     * Exact, case-sensitive match: "Secret12" and "secret12" do not match.
     */
    private boolean isConfirmPasswordValid(String password, String confirmPassword) {
        return confirmPassword.contentEquals(password);
    }


    // Multi Edittext handling in order

    public static class MTextWatcher implements TextWatcher {

        /**
         * Position of the watched field within editTexts; it drives both forward and backward
         * focus moves.
         */
        int index;
        ArrayList<EditText> editTexts;

        /**
         * One watcher per field, each given its own index and the same shared list of fields in
         * order.
         */
        public MTextWatcher(int index, ArrayList<EditText> editTexts) {
            this.index = index;
            this.editTexts = editTexts;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Moves focus forward once the field holds exactly one character, except in the last
         * field; with four boxes, typing "7" in index 1 focuses index 2, while index 3 never
         * advances because size - 1 = 3 is not greater than 3.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            Timber.d("start:before:count" + start + "," + before + "," + count);

            if (editTexts.size() - 1 > index) {
                if (editTexts.get(index).length() == 1) {
                    editTexts.get(index + 1).requestFocus();
                }
            }
            // The key listener is set again on every text change, so a field gets back-navigation
            // only after its text has changed at least once.
            editTexts.get(index).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // On delete in an already empty field other than the first, focus
                            // moves to the previous field and clears it; an empty field has length
                            // 0, below index + 1, so the inner check always passes here. Example:
                            // DEL in empty index 2 focuses and empties index 1.
                            if (editTexts.get(index).getText().toString().trim().equalsIgnoreCase("")) {
                                if (index != 0) {
                                    if (editTexts.get(index).length() < index + 1) {
                                        editTexts.get(index - 1).requestFocus();
                                        editTexts.get(index - 1).setText("");
                                    }
                                }
                            }
                        }
                    }
                    // Returning false lets the key event continue to the field's normal handling.
                    return false;
                }
            });
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Created in onCreate and used by onValidationSucceeded; its results return through
     * onFinishedGettingLoginData and onErrorGettingLoginData.
     */
    LoginPresImpl loginPresenter;
}
