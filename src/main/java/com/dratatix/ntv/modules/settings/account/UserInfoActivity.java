/*
 * Shows the signed-in user's profile from the local Realm store and, depending on the login type,
 * lets the user edit name and phone or change the password through full-screen dialogs. onCreate
 * loads the user, builds the bearer header and fills the read-only views, and it wires or hides
 * the two action rows. Each dialog validates its fields and then hands the values to its
 * presenter. The presenter answers through one of four view callbacks. A successful profile update
 * writes the entered values into the stored user and posts it on EventBus. A successful password
 * change stores the returned token and restarts the app at the splash screen.
 */
package com.dratatix.ntv.modules.settings.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.ChangePassword;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.UserSuccess;
import com.dratatix.ntv.modules.settings.account.change_password.ChangePwdAPIInterface;
import com.dratatix.ntv.modules.settings.account.change_password.ChangePwdPresImpl;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements both presenter view interfaces, so each presenter is built with this activity and
 * reports its results back to it.
 */
public class UserInfoActivity extends AppCompatActivity implements UserInfoAPIInterface.UserInfoView, ChangePwdAPIInterface.ChangePwdView {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;

    @BindView(R.id.user_info_back)
    ImageView backImage;

    @BindView(R.id.txt_full_name)
    TextView fullName;
    @BindView(R.id.edt_email)
    TextView emailId;
    @BindView(R.id.edt_phone)
    TextView phoneNo;
    @BindView(R.id.user_name)
    TextView user_name;

    /**
     * Created in onCreate; carries profile updates and calls back onFinishedGettingUserUpdatedData
     * or onErrorGettingUserUpdatedData.
     */
    UserInfoPresImpl presenter;
    ChangePwdPresImpl changePwdPresenter;
    /**
     * Loaded once in onCreate; changed only inside the Realm transactions in the success
     * callbacks.
     */
    User user;

    @BindView(R.id.linearLayoutEditProfile)
    LinearLayout linearLayoutEdit;
    @BindView(R.id.linearLayoutChangePassword)
    LinearLayout linearLayoutChangePsd;

    int userId;
    /**
     * Static, so it holds the header built by the most recent onCreate; both presenters receive it
     * with every request.
     */
    static String authHeader;

    /**
     * Both dialogs are built anew on every click of their row, replacing any earlier instance in
     * these fields.
     */
    Dialog editProfileDialog;
    Dialog changePasswordDialog;

    /**
     * Held as fields because the profile-update success callback reads the entered values back
     * from these edits, so that callback depends on the edit dialog having been opened in this
     * activity.
     */
    EditText lastNameEdit, firstNameEdit, phoneEdit, oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    /**
     * Opened when the activity is constructed and closed in onDestroy; the same instance runs both
     * write transactions.
     */
    Realm realm = Realm.getDefaultInstance();

    @BindView(R.id.progress_user_info)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Assumes a stored user exists; the following lines dereference it directly.
        user = RealmRead.findUser(realm);
        userId = user.getUserId();
        // For a stored token "abc", the header becomes "Bearer abc".
        authHeader = "Bearer " + user.getToken();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,
                    R.color.colorPrimary));

        }
        presenter = new UserInfoPresImpl(this);
        changePwdPresenter = new ChangePwdPresImpl(this);
        // These views only display data; changes are entered in the edit dialog.
        fullName.setEnabled(false);
        emailId.setEnabled(false);
        phoneNo.setEnabled(false);
        Timber.d("USer Data " + user.getFirstName() + " " + user.getLastName() + "email" + user.getUserEmail() + user.getTelephone());
        // If filling any of these views throws, the stack trace is printed and onCreate carries on
        // with the avatar and row setup.
        try {
            emailId.setText(user.getUserEmail());
            phoneNo.setText(user.getTelephone());
            // Without a last name, only the first name goes into this view. The fullName line
            // below applies the same check.
            if (user.getLastName() != null) {
                user_name.setText(user.getFirstName() + " " + user.getLastName());
            } else {
                user_name.setText(user.getFirstName());
            }
            fullName.setText(user.getLastName() != null ? user.getFirstName() + " " + user.getLastName() : user.getFirstName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The avatar loads only when its URL is non-empty. Picasso first tries its offline cache.
        // If that fails, onError reloads the image with the default network policy.
        if (!user.getAvatar().equalsIgnoreCase("")) {
            Picasso.get().load(user.getAvatar()).placeholder(R.drawable.placeholder_profile).
                    networkPolicy(NetworkPolicy.OFFLINE).into(profileImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(user.getAvatar()).
                            placeholder(R.drawable.placeholder_profile).into(profileImage);
                }
            });
        }
        backImage.setClickable(true);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // ISP and STB users get no edit-profile row; every other login type gets a clickable row
        // that opens the edit dialog.
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB)) {
            linearLayoutEdit.setVisibility(View.GONE);
        } else {
            linearLayoutEdit.setVisibility(View.VISIBLE);
            linearLayoutEdit.setClickable(true);
            linearLayoutEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is sized to fill the screen, and its fields are filled with the
                    // user's current first name, last name and phone.
                    editProfileDialog = new Dialog(UserInfoActivity.this);
                    editProfileDialog.getWindow().

                            setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    editProfileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    editProfileDialog.setContentView(R.layout.dialogue_layout);
                    editProfileDialog.setTitle("Please enter your detail");
                    editProfileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                    firstNameEdit = (EditText) editProfileDialog.findViewById(R.id.edit_dfname);
                    firstNameEdit.setText(user.getFirstName());

                    lastNameEdit = (EditText) editProfileDialog.findViewById(R.id.edit_dlname);
                    lastNameEdit.setText(user.getLastName());

                    phoneEdit = (EditText) editProfileDialog.findViewById(R.id.edit_dphone);
                    phoneEdit.setText(user.getTelephone());

                    Button sendButton = (Button) editProfileDialog.findViewById(R.id.dbtn_send);
                    ImageView cancelButton = (ImageView) editProfileDialog.findViewById(R.id.cancel_action_edit);
                    editProfileDialog.show();
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editProfileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            editProfileDialog.dismiss();
                        }
                    });
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Every field is checked and each failing field gets its own error.
                            // For example, an empty first name together with phone "12345" marks
                            // both fields, and focus then lands on the phone field.
                            String fName = firstNameEdit.getText().toString();
                            String lName = lastNameEdit.getText().toString();
                            String phone = phoneEdit.getText().toString();

                            boolean cancel = false;
                            View focusView = null;

                            if (TextUtils.isEmpty(fName)) {
                                firstNameEdit.setError(getString(R.string.error_field_required));
                                focusView = firstNameEdit;
                                cancel = true;
                            }
                            if (TextUtils.isEmpty(lName)) {
                                lastNameEdit.setError(getString(R.string.error_field_required));
                                focusView = lastNameEdit;
                                cancel = true;
                            }
                            // The phone must be non-empty and exactly 10 characters long; "98123"
                            // fails the length check.
                            if (TextUtils.isEmpty(phone)) {
                                phoneEdit.setError(getString(R.string.error_field_required));
                                focusView = phoneEdit;
                                cancel = true;
                            } else if (!isPhoneValid(phone)) {
                                phoneEdit.setError("Phone number length must be of 10 characters.");
                                focusView = phoneEdit;
                                cancel = true;
                            }

                            if (cancel) {
                                // Focus the last field that failed validation.
                                focusView.requestFocus();
                            } else {
                                // The progress bar stays visible until one of the update callbacks
                                // hides it.
                                editProfileDialog.dismiss();
                                progressBar.setVisibility(View.VISIBLE);
                                presenter.getUserUpdateData(authHeader, firstNameEdit.getText().toString(),
                                        lastNameEdit.getText().toString(), phoneEdit.getText().toString());
                                // The keyboard is closed using the first-name field's window
                                // token, after the request has been sent.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(firstNameEdit.getWindowToken(), 0);

                            }
                            // Runs whether validation passed or failed.
                            editProfileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }
                    });

                }
            });
        }


        //CHANGE PASSWORD CLICK
        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_FACEBOOK) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
            // The change-password row is hidden for the six login types listed above; for every
            // other type it opens the change-password dialog.
            linearLayoutChangePsd.setVisibility(View.GONE);
        } else {
            linearLayoutChangePsd.setVisibility(View.VISIBLE);
            linearLayoutChangePsd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePasswordDialog = new Dialog(UserInfoActivity.this);
                    changePasswordDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    changePasswordDialog.setContentView(R.layout.dialogue_changepassword);
                    changePasswordDialog.setTitle("Please enter your password");
                    changePasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                    oldPasswordEdit = (EditText) changePasswordDialog.findViewById(R.id.edit_opsd);
                    newPasswordEdit = (EditText) changePasswordDialog.findViewById(R.id.edit_npsd);
                    confirmPasswordEdit = (EditText) changePasswordDialog.findViewById(R.id.edit_cnpsd);
                    Button sendButton = (Button) changePasswordDialog.findViewById(R.id.dbtn_send_change);
                    ImageView cancelButton = (ImageView) changePasswordDialog.findViewById(R.id.cancel_action_change);

                    changePasswordDialog.show();
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changePasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            changePasswordDialog.dismiss();
                        }
                    });

                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The old password only needs to be non-empty. The new password must
                            // be non-empty and pass isPasswordValid. The confirmation must be
                            // non-empty, pass isPasswordValid and equal the new password. The
                            // match test runs only after the length test passes, so with new
                            // "secret12" and confirm "secret13" the only error is the mismatch on
                            // the confirmation.
                            String oPsd = oldPasswordEdit.getText().toString();
                            String nPsd = newPasswordEdit.getText().toString();
                            String cPsd = confirmPasswordEdit.getText().toString();

                            boolean cancel = false;
                            View focusView = null;
                            if (TextUtils.isEmpty(oPsd)) {
                                oldPasswordEdit.setError(getString(R.string.error_field_required));
                                focusView = oldPasswordEdit;
                                cancel = true;
                            }
                            if (TextUtils.isEmpty(nPsd)) {
                                newPasswordEdit.setError(getString(R.string.error_field_required));
                                focusView = newPasswordEdit;
                                cancel = true;
                            } else if (!isPasswordValid(nPsd)) {
                                newPasswordEdit.setError("Password length must be greater than 6 characters.");
                                focusView = newPasswordEdit;
                                cancel = true;
                            }
                            if (TextUtils.isEmpty(cPsd)) {
                                confirmPasswordEdit.setError(getString(R.string.error_field_required));
                                focusView = confirmPasswordEdit;
                                cancel = true;
                            } else if (!isPasswordValid(cPsd)) {
                                confirmPasswordEdit.setError("Password length must be greater than 6 characters.");
                                focusView = confirmPasswordEdit;
                                cancel = true;
                            } else if (!cPsd.equals(nPsd)) {
                                confirmPasswordEdit.setError("Passwords doesn't match.");
                                focusView = confirmPasswordEdit;
                                cancel = true;
                            }
                            if (cancel) {
                                focusView.requestFocus();
                            } else {
                                // On valid input the dialog closes, the progress bar shows, and
                                // all three values go to the presenter; one of the change-password
                                // callbacks later hides the bar.
                                changePasswordDialog.dismiss();
                                progressBar.setVisibility(View.VISIBLE);

                                changePwdPresenter.setPasswordData(authHeader, oldPasswordEdit.getText().toString(),
                                        (newPasswordEdit.getText().toString()), (confirmPasswordEdit.getText().toString()));
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
                            }
                            // Runs whether validation passed or failed.
                            changePasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }
                    });
                }
            });
        }

    }

    /**
     * Returns true only for length 10; callers reject empty input before calling this.
     */
    private boolean isPhoneValid(String phone) {
        return phone.length() == 10;
    }

    /**
     * Accepts a length of 6 or more: "abcdef" passes and "abcde" fails. Callers rule out empty
     * input before calling.
     */
    private boolean isPasswordValid(String password) {

        return password.length() >= 6;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened at construction; it cannot be used after this.
        realm.close();
    }


    @Override
    public void onFinishedGettingUserUpdatedData(UserSuccess userData) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progressBar.setVisibility(View.GONE);
        Snackbar.make(findViewById(android.R.id.content), userData.getMessage(), Snackbar.LENGTH_SHORT).show();
        // runOnUiThread runs the block at once when it is already on the main thread, which is
        // where the model delivers results.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The setters and insertOrUpdate share one transaction, which Realm requires for
                // writes, so the stored name and phone change together.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Always shows first and last name joined by a space, because the dialog
                        // has just required both to be non-empty.
                        user_name.setText(firstNameEdit.getText() + " " + lastNameEdit.getText());
                        phoneNo.setText(phoneEdit.getText());
                        fullName.setText(firstNameEdit.getText() + " " + lastNameEdit.getText());
                        user.setFirstName(firstNameEdit.getText().toString());
                        user.setLastName(lastNameEdit.getText().toString());
                        user.setTelephone(phoneEdit.getText().toString());

                        realm.insertOrUpdate(user);
                        // Posts the updated user from inside the transaction, after it has been
                        // written, so EventBus subscribers receive the new values.
                        EventBus.getDefault().post(user);

                    }
                });
            }
        });
    }

    @Override
    public void onErrorGettingUserUpdatedData(String errorMsg) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progressBar.setVisibility(View.GONE);
        Snackbar.make(findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFinishedGettingChangeData(final ChangePassword changeData) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, changeData.getMessage() + " Please wait we are refreshing.....", Toast.LENGTH_SHORT).show();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The new token replaces the old one in the store, so requests after the restart
                // authenticate with it.
                user.setToken(changeData.getToken());
                realm.insertOrUpdate(user);
            }
        });
        Intent intent = new Intent(UserInfoActivity.this, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorGettingChangeData(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        Snackbar.make(findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_SHORT).show();
    }
}
