/*
 * Shows the account settings list, whose first row opens the user-info screen and whose second row
 * logs out, and also runs two OTP-confirmed unsubscribe flows built on phone-number view models.
 * onCreate opens a Realm and loads the stored User. onCreateView turns that user's token into the
 * bearer header used by the logout presenter, which reports back through successfulLogout or
 * logoutError. Each public observe...LoginWithNumberViewModel method watches an OTP-send result
 * and, on code "200", builds a six-box verify dialog whose verify button starts an unsubscribe
 * request and hands off to the matching observe...UnsubcribeSuccess method. The shared
 * verifyDialog and progressBar fields hold the most recently built dialog, and the Realm stays
 * open until onDestroy.
 */
package com.dratatix.ntv.modules.settings.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.settings.AccountArrayAdapapter;
import com.dratatix.ntv.entity.LogoutResponse;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.logout.LogoutApiInterface;
import com.dratatix.ntv.modules.logout.LogoutPresImpl;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.ncell.ncelllogin.unsubscribe.NcellUnsubscibeViewModel;
import com.dratatix.ntv.modules.smartcell.SmartCellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.smartcell.unsubscribe.SmartCellUnsubscibeViewModel;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Acts as the logout view for LogoutPresImpl; ButterKnife fills listAccount and account_progress
 * when onCreateView binds the inflated layout.
 */
public class AccountFragment extends Fragment implements LogoutApiInterface.LogoutView {

    /**
     * Inflated layout root, kept so observer callbacks can anchor snackbars to the fragment's own
     * view rather than to a verify dialog.
     */
    View rootView;

    @BindView(R.id.list_account)
    ListView listAccount;

    /**
     * Adapter over accountItems; any change to that list must be followed by notifyDataSetChanged
     * so the ListView redraws.
     */
    AccountArrayAdapapter accountAdapter;
    /**
     * Row labels in display order; the click handler switches on row position, so index 0 must
     * stay the user-info row and index 1 the sign-out row.
     */
    ArrayList<String> accountItems = new ArrayList<>();
    /**
     * Label that both unsubscribe success handlers remove from accountItems.
     */
    String itemToRemove = "";

    /**
     * Spinner shown by logout() and hidden again only by logoutError.
     */
    @BindView(R.id.account_progress)
    ProgressBar account_progress;

    /**
     * Created in onCreateView with this fragment as its view, so its results arrive in
     * successfulLogout or logoutError.
     */
    LogoutPresImpl logoutPresenter;
    /**
     * Opened in onCreate and closed in onDestroy; user is read through it, and the unsubscribe
     * success handlers write user back through it.
     */
    Realm realm;
    /**
     * Stored user loaded in onCreate. Its token builds the bearer headers and its telephone is
     * sent with every unsubscribe request; onCreateView assumes it is non-null.
     */
    User user;
    /**
     * "Bearer " followed by the stored token, built in onCreateView and passed to every logout
     * call.
     */
    private String AUTHORIZATION;

    /**
     * Verify dialog built by the latest code-"200" OTP response. Each new response replaces it,
     * and the cancel, resend and unsubscribe-success handlers dismiss whichever dialog it holds
     * when they run.
     */
    Dialog verifyDialog;
    /**
     * Spinner inside the current verify dialog, shown by the verify and resend buttons and hidden
     * again by the empty-box check and the unsubscribe error branches.
     */
    ProgressBar progressBar;

    /**
     * Application object whose trialCount successfulLogout resets to zero.
     */
    MainApplication mainApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Realm and user are set up here, before onCreateView runs, because onCreateView reads
        // user to build AUTHORIZATION.
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);

        // The order of these two labels fixes the row positions tested in the click switch.
        String[] accountItem = {"User Info", "Signout"};
        // The cast assumes the application class is MainApplication; successfulLogout relies on
        // this field.
        mainApplication = (MainApplication) getActivity().getApplicationContext();
        // Copies the fixed labels into the mutable list, so rows can later be removed and the
        // adapter refreshed.
        for (int i = 0; i < accountItem.length; i++) {
            accountItems.add(accountItem[i]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.account_fragment_settings, container, false);
        // Must run before listAccount is used below, since the field stays null until it is bound.
        ButterKnife.bind(this, rootView);
        logoutPresenter = new LogoutPresImpl(this);
        // Built once for each view creation from the token read in onCreate, so a token changed
        // later is only picked up when the view is recreated.
        AUTHORIZATION = "Bearer " + user.getToken();

        // The instance is not kept, so only the work done by its constructor matters here.
        new CheckNetworkType(getActivity());
        accountAdapter = new AccountArrayAdapapter(getActivity(), accountItems);
        // getItem(0) is safe at this point because accountItems holds the two labels added in
        // onCreate.
        Timber.d("acountArrayAdapter" + accountAdapter.getItem(0));
        listAccount.setAdapter(accountAdapter);

        listAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked row position: 0 opens UserInfoActivity, 1 starts logout, and
                // any other position does nothing.
                switch (arg2) {

                    case 0:
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        logout();
                        break;

                }
            }
        });
        return rootView;
    }


    /**
     * Shows the spinner and blocks touches before the presenter call. Only logoutError clears
     * FLAG_NOT_TOUCHABLE; successfulLogout finishes the activity instead.
     */
    private void logout() {
        account_progress.setVisibility(View.VISIBLE);
        // Block touches while the logout request runs
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        logoutPresenter.logout(AUTHORIZATION);
    }


    /**
     * Clears the local session and returns to login in this order: reset trialCount, sign out of
     * Facebook if an access token exists, launch LoginActivity, finish the host activity, then
     * delete the stored login data through the still-open Realm.
     */
    @Override
    public void successfulLogout(LogoutResponse logoutResponse) {
        LoginManager logoutFacebook = LoginManager.getInstance();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        mainApplication.trialCount = 0;
        // getCurrentAccessToken is null when there is no current Facebook session, so the Facebook
        // logout is skipped for other sign-ins.
        if (accessToken != null) {
            Timber.d("accesssToken" + accessToken);
            logoutFacebook.logOut();

        }
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LoginActivity in the task
        // rather than stacking a second copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
        // finish() only requests destruction, so onDestroy has not yet closed realm when this
        // delete runs.
        RealmDelete.clearDataLogout(realm);
    }




    /**
     * Undoes what logout() set up by hiding the spinner and re-enabling touches, then shows the
     * presenter's error text in a short snackbar on the activity's content view.
     */
    @Override
    public void logoutError(String error) {
        account_progress.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Snackbar.make(getActivity().findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT).show();
    }




    /**
     * Observes the OTP-send result for the fragment's lifecycle and acts on its response code.
     * "200" builds and shows the verify dialog for phone; "420", the listed 4xx codes and any
     * other code each show getError() in a short snackbar on rootView. Null results are ignored.
     * Each call registers another observer, including the call made by the resend button.
     */
    public void observeNcellLoginWithNumberViewModel(NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel, String phone) {

        ncellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(@Nullable NcellPhoneNumberResponse ncellPhoneNumberResponse) {
                if (ncellPhoneNumberResponse != null) {
                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {

                        Snackbar snackbar = Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                        snackbar.show();

                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {

                        LayoutInflater inflate = getActivity().getLayoutInflater();

                        // Stored in the field so that the cancel, resend and unsubscribe-success
                        // handlers can dismiss this dialog.
                        verifyDialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
                        // Inflated with a null parent because the dialog provides the window; the
                        // views below are looked up through the dialog after setContentView.
                        final View rootVerifyELayout = inflate.inflate(R.layout.ncell_login_verify, null);

                        verifyDialog.setContentView(rootVerifyELayout);


                        TextView phoneNoText = (TextView) verifyDialog.findViewById(R.id.phone_no_static);
                        EditText otpOne = (EditText) verifyDialog.findViewById(R.id.edit_text_one);
                        EditText otpTwo = (EditText) verifyDialog.findViewById(R.id.edit_text_two);
                        EditText otpThree = (EditText) verifyDialog.findViewById(R.id.edit_text_three);
                        EditText otpFour = (EditText) verifyDialog.findViewById(R.id.edit_text_fourth);
                        EditText otpFive = (EditText) verifyDialog.findViewById(R.id.edit_text_fifth);
                        EditText otpSix = (EditText) verifyDialog.findViewById(R.id.edit_text_sixth);

                        TextView resendOtp = (TextView) verifyDialog.findViewById(R.id.resend_otp);
                        Button verifyButton = (Button) verifyDialog.findViewById(R.id.login_dbtn_verify_code);
                        ImageView cancelView = (ImageView) verifyDialog.findViewById(R.id.verify_cancel);
                        // Overwrites the shared field, so the verify button and the unsubscribe
                        // observer toggle this dialog's spinner.
                        progressBar = verifyDialog.findViewById(R.id.progress_ncell_verify);


                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyDialog.dismiss();

                            }
                        });

                        // Anchored to the dialog layout so the message appears over the dialog;
                        // any exception from make or show is caught and only printed.
                        try {
                            Snackbar snackbar = Snackbar.make(rootVerifyELayout, "Code Send Successfully.", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // List order is box order: the index of each box in this list is the index
                        // passed to its text watcher.
                        ArrayList<EditText> editTextArrayList = new ArrayList<>();

                        editTextArrayList.add(otpOne);
                        editTextArrayList.add(otpTwo);
                        editTextArrayList.add(otpThree);
                        editTextArrayList.add(otpFour);
                        editTextArrayList.add(otpFive);
                        editTextArrayList.add(otpSix);

                        // Gives every box a watcher that knows its own position among the six.
                        editTextFocousNextEditText(editTextArrayList);

                        // Shows the number after a fixed "+977 " prefix; phone itself is stored
                        // and re-sent without that prefix.
                        phoneNoText.setText("+977 " + phone);

                        verifyDialog.show();


                        // Resend closes this dialog, sends phone again through the activity-scoped
                        // view model and registers a new observer, so the next "200" builds a
                        // fresh dialog.
                        resendOtp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyDialog.dismiss();
                                progressBar.setVisibility(View.VISIBLE);

                                NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
                                ncellPhoneNumber.setPhone(phone);

                                // Taken from the activity's ViewModelProvider, so this is the
                                // instance shared with any other code that requests this class for
                                // the same activity.
                                NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel = ViewModelProviders.of(getActivity())
                                        .get(NcellLoginWithNumberViewModel.class);

                                ncellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
                                observeNcellLoginWithNumberViewModel(ncellLoginWithNumberViewModel, phone);

                            }
                        });


                        // Verify hides the keyboard and shows the spinner. It then either flags
                        // the last box or joins the six boxes into one code and starts the
                        // unsubscribe request.
                        verifyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Any view in the dialog's window would supply the token; the last
                                // box is used here.
                                imm.hideSoftInputFromWindow(otpSix.getWindowToken(), 0);
                                progressBar.setVisibility(View.VISIBLE);


                                // Any empty box blocks sending. Only emptiness is checked, and
                                // the error is attached to the last box.
                                if (isEmpty(otpOne) || isEmpty(otpTwo) || isEmpty(otpThree) || isEmpty(otpFour) || isEmpty(otpFive) || isEmpty(otpSix)) {
                                    otpSix.setError("Please enter your OTP");
                                    progressBar.setVisibility(View.GONE);

                                } else {

                                    // Joined in box order; with one digit per box,
                                    // "1","2","3","4","5","6" gives "123456".
                                    String sendOTP = otpOne.getText().toString()
                                            + otpTwo.getText().toString()
                                            + otpThree.getText().toString()
                                            + otpFour.getText().toString()
                                            + otpFive.getText().toString()
                                            + otpSix.getText().toString();

                                    NcellUnsubscibeViewModel ncellUnsubscibeViewModel = ViewModelProviders.of(getActivity())
                                            .get(NcellUnsubscibeViewModel.class);

                                    // Sends a fresh bearer header from the stored token together
                                    // with the stored user's telephone, not the phone shown in the
                                    // dialog.
                                    ncellUnsubscibeViewModel.unSubscribeNcell("Bearer " + user.getToken(), user.getTelephone(), sendOTP);
                                    // Registered after the request starts; a LiveData observer is
                                    // also given the current value when it becomes active.
                                    observeNcellUnsubcribeSuccess(ncellUnsubscibeViewModel, rootVerifyELayout);
                                }
                            }
                        });
                        Timber.d("show Dialog now");
                    } else if (
                            ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("401") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("402") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("403") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404")) {

                        try {
                            Snackbar snackbar = Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            Snackbar snackbar = Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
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
     * Observes the result of the Ncell unsubscribe request.
     *
     * @param ncellUnsubscibeViewModel
     * @param rootView1                view of the verify dialog, used for error messages
     */

    public void observeNcellUnsubcribeSuccess(NcellUnsubscibeViewModel ncellUnsubscibeViewModel, final View rootView1) {
        // Observed with the activity as lifecycle owner, so this observer stays registered for the
        // activity's lifetime rather than the fragment's.
        ncellUnsubscibeViewModel.unSubscribeNcellObservable().observe(getActivity(), new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(@Nullable NcellPhoneNumberResponse ncellUnsubscibeResponse) {

                // Codes are matched case-insensitively against fixed strings; a code outside the
                // listed ones leaves the spinner and dialog as they are.
                if (ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {

                    // The "SelfErrorCode" branch reports on the fragment's view, while the 4xx and
                    // "500" branches use rootView1 so their message shows over the dialog.
                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.make(rootView, ncellUnsubscibeResponse.getError(), Snackbar.LENGTH_SHORT);
                    snackbar.show();

                } else if (ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("200")) {

                    // On "200", drops the itemToRemove label from the list and redraws the rows.
                    accountItems.remove(itemToRemove);
                    accountAdapter.notifyDataSetChanged();

                    Snackbar snackbar = Snackbar.make(rootView, ncellUnsubscibeResponse.getSuccess(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    // Stores subscribed = false for the user in a synchronous Realm transaction on
                    // this thread, before the dialog is closed.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            user.setSubscribed(false);
                            realm.insertOrUpdate(user);
                        }
                    });
                    // Dismisses whichever verify dialog the field holds at the moment the result
                    // arrives.
                    verifyDialog.dismiss();

                } else if (
                        ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("422") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("401") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("402") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("403") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("404") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("415")
                ) {

                    // This 4xx set also includes "415", unlike the set in the OTP-send observer.
                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.make(rootView1, ncellUnsubscibeResponse.getError(), Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else if (ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("500")) {

                    progressBar.setVisibility(View.GONE);
                    // "500" shows a fixed message instead of the server's error text.
                    Snackbar snackbar = Snackbar.make(rootView1, "Internal Server error", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });
    }




    /**
     * Gives each box a LoginActivity.MTextWatcher built from the box's index and the whole list.
     * indexOf returns the first match, so the list must not hold the same EditText twice, or both
     * entries would get the earlier index.
     */
    private void editTextFocousNextEditText(ArrayList<EditText> editTextArrayList) {
        for (EditText loginEditText : editTextArrayList) {
            loginEditText.addTextChangedListener(new LoginActivity.MTextWatcher(editTextArrayList.indexOf(loginEditText), editTextArrayList));
        }
    }

    /**
     * True only for zero characters; a box holding a space counts as filled.
     */
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate, pairing the two lifecycle calls.
        realm.close();
    }

    private void logoutUser() {

    }



    /**
     * Runs the same flow as observeNcellLoginWithNumberViewModel with the
     * SmartCellLoginWithNumberViewModel and SmartCellUnsubscibeViewModel types. It reuses the same
     * verify layout and response-code handling. Its verify button hands off to
     * observeSmartCellUnsubcribeSuccess, and resend re-sends a SmartCellPhoneNumber and calls this
     * method again.
     */
    public void observeSmartCellLoginWithNumberViewModel(SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel, String phone) {

        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<SmartCellPhoneNumberResponse>() {
            @Override
            public void onChanged(@Nullable SmartCellPhoneNumberResponse ncellPhoneNumberResponse) {
                if (ncellPhoneNumberResponse != null) {
                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {

                        Snackbar snackbar = Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                        snackbar.show();

                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {

                        LayoutInflater inflate = getActivity().getLayoutInflater();

                        // Replaces the shared dialog field, so later handlers act on this dialog,
                        // not on one built by the other flow.
                        verifyDialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
                        final View rootVerifyELayout = inflate.inflate(R.layout.ncell_login_verify, null);

                        verifyDialog.setContentView(rootVerifyELayout);


                        TextView phoneNoText = (TextView) verifyDialog.findViewById(R.id.phone_no_static);
                        EditText otpOne = (EditText) verifyDialog.findViewById(R.id.edit_text_one);
                        EditText otpTwo = (EditText) verifyDialog.findViewById(R.id.edit_text_two);
                        EditText otpThree = (EditText) verifyDialog.findViewById(R.id.edit_text_three);
                        EditText otpFour = (EditText) verifyDialog.findViewById(R.id.edit_text_fourth);
                        EditText otpFive = (EditText) verifyDialog.findViewById(R.id.edit_text_fifth);
                        EditText otpSix = (EditText) verifyDialog.findViewById(R.id.edit_text_sixth);

                        TextView resendOtp = (TextView) verifyDialog.findViewById(R.id.resend_otp);
                        Button verifyButton = (Button) verifyDialog.findViewById(R.id.login_dbtn_verify_code);
                        ImageView cancelView = (ImageView) verifyDialog.findViewById(R.id.verify_cancel);
                        // Shares the progressBar field with the other flow; the latest dialog
                        // built by either flow owns it.
                        progressBar = verifyDialog.findViewById(R.id.progress_ncell_verify);


                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyDialog.dismiss();

                            }
                        });

                        try {
                            // Anchored to the dialog layout; failures are caught and only printed.
                            Snackbar snackbar = Snackbar.make(rootVerifyELayout, "Code Send Successfully.", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        ArrayList<EditText> editTextArrayList = new ArrayList<>();

                        editTextArrayList.add(otpOne);
                        editTextArrayList.add(otpTwo);
                        editTextArrayList.add(otpThree);
                        editTextArrayList.add(otpFour);
                        editTextArrayList.add(otpFive);
                        editTextArrayList.add(otpSix);

                        editTextFocousNextEditText(editTextArrayList);

                        // Display-only prefix; phone is passed on unchanged.
                        phoneNoText.setText("+977 " + phone);

                        verifyDialog.show();


                        // Resend closes the dialog, re-requests the code and registers another
                        // observer through this same method.
                        resendOtp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyDialog.dismiss();
                                progressBar.setVisibility(View.VISIBLE);

                                SmartCellPhoneNumber ncellPhoneNumber = new SmartCellPhoneNumber();
                                ncellPhoneNumber.setPhone(phone);

                                SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel = ViewModelProviders.of(getActivity())
                                        .get(SmartCellLoginWithNumberViewModel.class);

                                smartCellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
                                observeSmartCellLoginWithNumberViewModel(smartCellLoginWithNumberViewModel, phone);

                            }
                        });


                        verifyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(otpSix.getWindowToken(), 0);
                                progressBar.setVisibility(View.VISIBLE);


                                // A single empty box blocks sending and puts the error on the last
                                // box.
                                if (isEmpty(otpOne) || isEmpty(otpTwo) || isEmpty(otpThree) || isEmpty(otpFour) || isEmpty(otpFive) || isEmpty(otpSix)) {
                                    otpSix.setError("Please enter your OTP");
                                    progressBar.setVisibility(View.GONE);

                                } else {

                                    // The six boxes are joined in box order into one code string.
                                    String sendOTP = otpOne.getText().toString()
                                            + otpTwo.getText().toString()
                                            + otpThree.getText().toString()
                                            + otpFour.getText().toString()
                                            + otpFive.getText().toString()
                                            + otpSix.getText().toString();

                                    SmartCellUnsubscibeViewModel smartCellUnsubscibeViewModel = ViewModelProviders.of(getActivity())
                                            .get(SmartCellUnsubscibeViewModel.class);

                                    // Uses the stored user's token and telephone, not the phone
                                    // shown in the dialog.
                                    smartCellUnsubscibeViewModel.unSubscribeNcell("Bearer " + user.getToken(), user.getTelephone(), sendOTP);
                                    observeSmartCellUnsubcribeSuccess(smartCellUnsubscibeViewModel, rootVerifyELayout);
                                }
                            }
                        });
                        Timber.d("show Dialog now");
                    } else if (
                            ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("401") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("402") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("403") ||
                                    ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404")) {

                        try {
                            Snackbar snackbar = Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
                            snackbar.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            Snackbar snackbar = Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT);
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
     * Handles the SmartCellUnsubscibeViewModel result the same way observeNcellUnsubcribeSuccess
     * handles its result, including the "415" case and the fixed "500" message. Error snackbars
     * for the 4xx and "500" codes anchor to rootViewSmartcell, the verify dialog's layout.
     */
    private void observeSmartCellUnsubcribeSuccess(SmartCellUnsubscibeViewModel smartCellUnsubscibeViewModel, final View rootViewSmartcell) {
        smartCellUnsubscibeViewModel.unSubscribeNcellObservable().observe(getActivity(), new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(@Nullable NcellPhoneNumberResponse ncellUnsubscibeResponse) {

                // A "SelfErrorCode" result hides the spinner and reports on the fragment's view.
                if (ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {

                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.make(rootView, ncellUnsubscibeResponse.getError(), Snackbar.LENGTH_SHORT);
                    snackbar.show();

                } else if (ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("200")) {

                    // On "200", removes the itemToRemove label and refreshes the list.
                    accountItems.remove(itemToRemove);
                    accountAdapter.notifyDataSetChanged();

                    Snackbar snackbar = Snackbar.make(rootView, ncellUnsubscibeResponse.getSuccess(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    // Marks the stored user unsubscribed in a synchronous transaction before the
                    // dialog closes.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            user.setSubscribed(false);
                            realm.insertOrUpdate(user);
                        }
                    });
                    verifyDialog.dismiss();

                } else if (
                        ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("422") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("401") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("402") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("403") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("404") ||
                                ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("415")
                ) {

                    progressBar.setVisibility(View.GONE);
                    // 4xx errors, including "415", show the server's text over the dialog.
                    Snackbar snackbar = Snackbar.make(rootViewSmartcell, ncellUnsubscibeResponse.getError(), Snackbar.LENGTH_LONG);
                    snackbar.show();

                } else if (ncellUnsubscibeResponse.getResponseCode().equalsIgnoreCase("500")) {

                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.make(rootViewSmartcell, "Internal Server error", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });
    }


}
