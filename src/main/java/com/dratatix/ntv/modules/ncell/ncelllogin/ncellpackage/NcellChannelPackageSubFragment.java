/*
 * Shows one channel package as a tab page and runs its purchase flow. The package comes from the
 * fragment arguments, and the logged-in user comes from Realm. The user's type picks both the
 * price labels and which buy path runs. On a buy, BuyDialog calls back with the phone and price
 * choice, and an activity-scoped view model asks for a one-time code. When the request succeeds, a
 * six-field verify dialog opens and its code is sent with the purchase. A successful purchase
 * updates the shown item, posts the response on EventBus, sets update flags in Realm and opens
 * NcellPackageActivity a second later.
 */
package com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.ncell.ChannelPackagesItem;
import com.dratatix.ntv.entity.ncell.NcellChannelPackage;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.entity.ncell.PackagePriceItem;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseData;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellPackageActivity;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.modules.smartcell.SmartCellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.smartcell.smartcell_package.SmartCellChannelPackageBuyViewModel;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Takes three callbacks: purchase results from PackageApiInterface, and the Ncell and SmartCell
 * confirm events from BuyDialog. The last two start the code-request flow.
 */
public class NcellChannelPackageSubFragment extends Fragment implements PackageApiInterface.ChannelPackagePurchaseView, BuyDialog.NcellChannelPackagePurchaseConformListener, BuyDialog.SmartCellChannelPackagePurchaseConformListener {


    /**
     * Tag for the lifecycle and callback log lines below; it is the runtime simple class name.
     */
    final String logTag= getClass().getSimpleName();
    @BindView(R.id.package_name_tv)
    TextView packageName;
    @BindView(R.id.package_progress)
    ProgressBar package_progress;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.price3)
    TextView price3;
    @BindView(R.id.type1)
    TextView type1;
    @BindView(R.id.type2)
    TextView type2;
    @BindView(R.id.type3)
    TextView type3;
    @BindView(R.id.buy)
    Button buyBtn;
    @BindView(R.id.expiry_date)
    TextView expiryDate;
    @BindView(R.id.upgrade_expired)
    Button upgradeExpiredBtn;

    /**
     * The whole parcelable from the arguments; only the entry at tabPos is shown and changed here.
     */
    NcellChannelPackage channelPackage;
    /**
     * The package this page shows. The purchase handlers change its expiry date and purchased type
     * in place so setAndCheckBuyInfo can redraw from it.
     */
    ChannelPackagesItem channelPackageItem;
    int tabPos;

    int userId;
    String authToken;
    /**
     * Opened in onCreateView and closed in onDestroyView; the purchase handlers write their flags
     * through it.
     */
    Realm realm;
    User user;
    @BindView(R.id.expiry_date_ll)
    LinearLayout expiryDateLL;
    View rootView;
    BuyDialog buyDialog;
    /**
     * The code dialog currently open. Its cancel button, the success handlers and the Ncell code
     * observer read this field, so it holds only the latest dialog.
     */
    Dialog verifyDialog;
    // The code dialog's answer waits behind its "Code Send Successfully." snack bar, and Material's
    // SnackbarManager holds a waiting snack bar only weakly: kept here, a garbage collection
    // cannot drop it before it shows.
    Snackbar verifyAnswer;
    /**
     * Progress bar inside the latest verify dialog. The resend, verify and result handlers all
     * switch it, so a newer dialog takes it over.
     */
    ProgressBar verifyProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_sub_package, container, false);

        ButterKnife.bind(this, rootView);

        // The arguments must carry the parcelable under "channelpackagedata"; without them
        // getArguments() or the parcelable is null and the next lines fail.
        channelPackage = getArguments().getParcelable("channelpackagedata");

        // A missing "tabPos" means 0, the first package. The value must be a valid index into
        // getChannelPackages().
        tabPos=getArguments().getInt("tabPos",0);

        Log.d(logTag, "onCreateView: currentTabPos: "+tabPos);

        channelPackageItem = channelPackage.getChannelPackages().get(tabPos);

        // One Realm instance for this view's lifetime. RealmRead.findUser reads the user from it,
        // and the success handlers run their transactions on it.
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        userId = user.getUserId();
        authToken = "Bearer " + user.getToken();

        // Must run after channelPackageItem and user are set, because it reads both to fill the
        // price rows and the buy state.
        checkAndSetTheView();

        // Anything other than the SmartCell login type, compared ignoring case, takes the Ncell
        // path. Both buttons open the same dialog with the same package item.
        if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh BuyDialog per click; registering this fragment routes the confirm to
                    // onNcellChannelPackagePurchaseConform.
                    buyDialog = new BuyDialog();
                    buyDialog.setOnNcellChannelPackagePurchaseConformListener(NcellChannelPackageSubFragment.this);
                    buyDialog.showNcellChannelPackageBuyDialog(getActivity(), channelPackageItem);
                }
            });

            upgradeExpiredBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyDialog = new BuyDialog();
                    buyDialog.setOnNcellChannelPackagePurchaseConformListener(NcellChannelPackageSubFragment.this);
                    buyDialog.showNcellChannelPackageBuyDialog(getActivity(), channelPackageItem);

                }
            });
        } else {
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the Ncell branch, but the confirm comes back through
                    // onSmartCellChannelPackagePurchaseConform.
                    buyDialog = new BuyDialog();
                    buyDialog.setOnSmartCellChannelPackagePurchaseConformListener(NcellChannelPackageSubFragment.this);
                    buyDialog.showSmartCellChannelPackageBuyDialog(getActivity(), channelPackageItem);
                }
            });

            upgradeExpiredBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyDialog = new BuyDialog();
                    buyDialog.setOnSmartCellChannelPackagePurchaseConformListener(NcellChannelPackageSubFragment.this);
                    buyDialog.showSmartCellChannelPackageBuyDialog(getActivity(), channelPackageItem);

                }
            });
        }
        return rootView;
    }


    /**
     * Fills the name and the three price rows from the package's price list, then sets the buy and
     * expiry state. A row with no matching price entry keeps its layout visibility.
     */
    private void checkAndSetTheView() {
        packageName.setText(channelPackageItem.getPackageName());
        if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {
            // Each price entry is matched to a row by its type, ignoring case. Because a later
            // entry of the same type overwrites an earlier one, the last entry of each type
            // decides its row. With a "day" entry of duration 1 followed by a "day" entry of
            // duration 7, row one is shown, then hidden.
            for (int i = 0; i < channelPackageItem.getPackagePrice().size(); i++) {
                if (channelPackageItem.getPackagePrice().get(i).getType().equalsIgnoreCase("day")) {
                    // A row is shown only for duration 1 with a non-empty price string; any other
                    // duration or an empty price hides it.
                    if (channelPackageItem.getPackagePrice().get(i).getDuration() == 1 && !channelPackageItem.getPackagePrice().get(i).getPrice().equalsIgnoreCase("")) {
                        type1.setText("Daily");
                        price1.setText(channelPackageItem.getPackagePrice().get(i).getPrice());
                        type1.setVisibility(View.VISIBLE);
                        price1.setVisibility(View.VISIBLE);
                    } else {
                        type1.setVisibility(View.GONE);
                        price1.setVisibility(View.GONE);
                    }
                }
                if (channelPackageItem.getPackagePrice().get(i).getType().equalsIgnoreCase("week")) {
                    if (channelPackageItem.getPackagePrice().get(i).getDuration() == 1 && !channelPackageItem.getPackagePrice().get(i).getPrice().equalsIgnoreCase("")) {
                        type2.setText("Weekly");
                        price2.setText(channelPackageItem.getPackagePrice().get(i).getPrice());
                        type2.setVisibility(View.VISIBLE);
                        price2.setVisibility(View.VISIBLE);
                    } else {
                        type2.setVisibility(View.GONE);
                        price2.setVisibility(View.GONE);
                    }
                }
                if (channelPackageItem.getPackagePrice().get(i).getType().equalsIgnoreCase("month")) {
                    if (channelPackageItem.getPackagePrice().get(i).getDuration() == 1 && !channelPackageItem.getPackagePrice().get(i).getPrice().equalsIgnoreCase("")) {
                        type3.setText("Monthly");
                        price3.setText(channelPackageItem.getPackagePrice().get(i).getPrice());
                        type3.setVisibility(View.VISIBLE);
                        price3.setVisibility(View.VISIBLE);
                    } else {
                        type3.setVisibility(View.GONE);
                        price3.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // The SmartCell user type uses other plans: "week" with duration 1, "weeks" with
            // duration 2, and "month" with duration 1. These fill rows one, two and three with
            // their own labels.
            for (int i = 0; i < channelPackageItem.getPackagePrice().size(); i++) {
                if (channelPackageItem.getPackagePrice().get(i).getType().equalsIgnoreCase("week")) {
                    if (channelPackageItem.getPackagePrice().get(i).getDuration() == 1 && !channelPackageItem.getPackagePrice().get(i).getPrice().equalsIgnoreCase("")) {
                        type1.setText("Weekly Pack");
                        price1.setText(channelPackageItem.getPackagePrice().get(i).getPrice());
                        type1.setVisibility(View.VISIBLE);
                        price1.setVisibility(View.VISIBLE);
                    } else {
                        type1.setVisibility(View.GONE);
                        price1.setVisibility(View.GONE);
                    }
                }
                if (channelPackageItem.getPackagePrice().get(i).getType().equalsIgnoreCase("weeks")) {
                    // This row needs the plural type and a duration of exactly 2; "weeks" with
                    // duration 3 hides it.
                    if (channelPackageItem.getPackagePrice().get(i).getDuration() == 2 && !channelPackageItem.getPackagePrice().get(i).getPrice().equalsIgnoreCase("")) {
                        type2.setText("2 Weeks Pack");
                        price2.setText(channelPackageItem.getPackagePrice().get(i).getPrice());
                        type2.setVisibility(View.VISIBLE);
                        price2.setVisibility(View.VISIBLE);
                    } else {
                        type2.setVisibility(View.GONE);
                        price2.setVisibility(View.GONE);
                    }
                }
                if (channelPackageItem.getPackagePrice().get(i).getType().equalsIgnoreCase("month")) {
                    if (channelPackageItem.getPackagePrice().get(i).getDuration() == 1 && !channelPackageItem.getPackagePrice().get(i).getPrice().equalsIgnoreCase("")) {
                        type3.setText("Monthly Pack");
                        price3.setText(channelPackageItem.getPackagePrice().get(i).getPrice());
                        type3.setVisibility(View.VISIBLE);
                        price3.setVisibility(View.VISIBLE);
                    } else {
                        type3.setVisibility(View.GONE);
                        price3.setVisibility(View.GONE);
                    }
                }
            }
        }
        setAndCheckBuyInfo();
    }

    /**
     * Sets the buy button, upgrade button and expiry row from the purchased type and expiry flag.
     * The three tests are independent; a purchased type other than "default" or "bought" leaves
     * every view as it was.
     */
    private void setAndCheckBuyInfo() {
        if (channelPackageItem.getPurchasedType().equalsIgnoreCase("default")) {
            buyBtn.setVisibility(View.VISIBLE);
        }
        // Bought and not expired: both buttons hide and the expiry row shows the reformatted date.
        if (channelPackageItem.getPurchasedType().equalsIgnoreCase("bought") && !channelPackageItem.getExpiryFlag()) {
            buyBtn.setVisibility(View.GONE);
            upgradeExpiredBtn.setVisibility(View.GONE);
            expiryDateLL.setVisibility(View.VISIBLE);
            try {
                // One formatter parses the server form "yyyy-MM-dd HH:mm:ss" and, after
                // applyPattern, prints the same instant as "hh:mm a MMM dd yyyy". It uses the
                // device's default time zone and locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date tempExpiryDate = sdf.parse(channelPackageItem.getExpiryDate());
                sdf.applyPattern("hh:mm a MMM dd yyyy");
                String finalExpiryDate = sdf.format(tempExpiryDate);
                expiryDate.setText(finalExpiryDate);

            } catch (ParseException e) {
                e.printStackTrace();

            }

        }
        // Bought but expired: the buy button comes back and the expiry row and upgrade button
        // hide.
        if (channelPackageItem.getPurchasedType().equalsIgnoreCase("bought") && channelPackageItem.getExpiryFlag()) {

            buyBtn.setVisibility(View.VISIBLE);
            expiryDateLL.setVisibility(View.GONE);
            upgradeExpiredBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        Log.d(logTag, "onPause: ");
        super.onPause();
    }


    @Override
    public void onResume() {
        Log.d(logTag, "onResume: ");
        super.onResume();
    }

    /**
     * Closes the Realm opened in onCreateView; user and the other Realm reads must not be used
     * after this.
     */
    @Override
    public void onDestroyView() {
        realm.close();
        super.onDestroyView();
    }


    /**
     * Result of a package purchase made through PackageApiInterface. It clears the progress, shows
     * the message and records the new expiry and purchase type on the shown item.
     */
    @Override
    public void onFinishedGettingChannelPackagePurchaseData(ChannelPackagePurchaseData channelPackagePurchaseData, String packageID) {
        Log.d(logTag, "onFinishedGettingChannelPackagePurchaseData: ");
        package_progress.setVisibility(View.GONE);
        // Removes the not-touchable flag from the activity window so the screen takes touches
        // again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Snackbar.make(getActivity().findViewById(android.R.id.content), channelPackagePurchaseData.getSuccess(), Snackbar.LENGTH_SHORT).show();
        // Other subscribers get the purchase data so they can refresh too.
        EventBus.getDefault().post(channelPackagePurchaseData);
        channelPackageItem.setExpiryDate(channelPackagePurchaseData.getExpiryDate());
        channelPackageItem.setPurchasedType(channelPackagePurchaseData.getPurchaseType());
        // This early visibility choice can be overridden by setAndCheckBuyInfo at the end. For a
        // "bought" item that is not expired, the buy button ends hidden whatever is_subscribed
        // says.
        if (channelPackageItem.isIs_subscribed()) {
            buyBtn.setVisibility(View.GONE);
        } else if (!channelPackageItem.isIs_subscribed() && channelPackageItem.getExpiryFlag()) {
            buyBtn.setVisibility(View.VISIBLE);
        }
        // Marks the stored VersionCheck so the channel package data counts as changed. This needs
        // a VersionCheck row to exist.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                versionCheck.setmChannelPackageUpdateCheck(true);
                realm.insertOrUpdate(versionCheck);
            }
        });
        setAndCheckBuyInfo();
    }

    /**
     * Only restores the progress bar and touch input; no message is shown for the error.
     */
    @Override
    public void onErrorGettingChannelPackagePurchaseData(String error) {
        Log.d(logTag, "onErrorGettingChannelPackagePurchaseData: ");
        package_progress.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    /**
     * Called by BuyDialog once the Ncell purchase is confirmed. It asks for a one-time code for
     * the phone and keeps the purchase details for the verify step.
     */
    @Override
    public void onNcellChannelPackagePurchaseConform(String phone, int packageId, String priceType, String duration, String packageCode) {
        NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
        ncellPhoneNumber.setPhone(phone);
        // Scoped to the activity, so every call and the resend button below get the same view
        // model instance and its same observable.
        NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel = ViewModelProviders.of(getActivity()).get(NcellLoginWithNumberViewModel.class);
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
        // "package" is the only source this fragment passes, and it is what makes the verify
        // button send a purchase.
        observeNcellLoginWithNumberViewModel(ncellLoginWithNumberViewModel, phone, packageId, priceType, duration, packageCode, "package");
        Timber.d("number" + phone);
    }

    /**
     * Handles the code-request response. A "200" opens the verify dialog, and every other code
     * shows the server error on the fragment view. The observer stays tied to this fragment's
     * lifecycle, so it also handles the answers to resend requests.
     */
    public void observeNcellLoginWithNumberViewModel(final NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel, final String phone, final int packageId, final String priceType, final String duration, final String packageCode, final String source) {
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(final NcellPhoneNumberResponse ncellPhoneNumberResponse) {
                // The package progress is hidden on each response, including null. A null response
                // does nothing else.
                package_progress.setVisibility(View.GONE);
                if (ncellPhoneNumberResponse != null) {
                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {
                        Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT).show();
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {
                        // A later "200", for example after a resend, replaces the open dialog. The
                        // old one is dismissed first so only one verify dialog stays on screen.
                        if (verifyDialog != null) {
                            verifyDialog.dismiss();
                        }
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // Full dialog built from ncell_login_verify; the six code fields, resend,
                        // verify and cancel controls are all looked up inside it.
                        verifyDialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
                        final View dialoguiInflater = inflater.inflate(R.layout.ncell_login_verify, null);
                        verifyDialog.setContentView(dialoguiInflater);
                        TextView phone_no_static = verifyDialog.findViewById(R.id.phone_no_static);
                        final EditText editTextOne = verifyDialog.findViewById(R.id.edit_text_one);
                        final EditText editTextTwo = verifyDialog.findViewById(R.id.edit_text_two);
                        final EditText editTextThree = verifyDialog.findViewById(R.id.edit_text_three);
                        final EditText editTextFour = verifyDialog.findViewById(R.id.edit_text_fourth);
                        final EditText editTextFive = verifyDialog.findViewById(R.id.edit_text_fifth);
                        final EditText editTextSix = verifyDialog.findViewById(R.id.edit_text_sixth);
                        TextView resendOtp = verifyDialog.findViewById(R.id.resend_otp);
                        Button verifyButton = verifyDialog.findViewById(R.id.login_dbtn_verify_code);
                        ImageView verifyCancel = verifyDialog.findViewById(R.id.verify_cancel);
                        verifyProgress = verifyDialog.findViewById(R.id.progress_ncell_verify);
                        verifyCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verifyDialog.dismiss();
                            }
                        });
                        try {
                            Snackbar.make(dialoguiInflater, "Code Send Successfully.", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Shown only after its content and the snack bar are set up; the field
                        // wiring below still works because the views already exist.
                        verifyDialog.show();
                        ArrayList<EditText> editTextArrayList = new ArrayList<>();
                        editTextArrayList.add(editTextOne);
                        editTextArrayList.add(editTextTwo);
                        editTextArrayList.add(editTextThree);
                        editTextArrayList.add(editTextFour);
                        editTextArrayList.add(editTextFive);
                        editTextArrayList.add(editTextSix);
                        // Links the six single-character fields; each watcher gets its field's
                        // index and the whole list.
                        editTextFocousNextEditText(editTextArrayList);
                        // The number is shown with the +977 prefix; the phone string itself is
                        // sent without it.
                        phone_no_static.setText("+977 " + phone);
                        resendOtp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sends a new code request through the same activity-scoped view
                                // model. Its response comes back through the observer above.
                                verifyProgress.setVisibility(View.VISIBLE);
                                NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
                                ncellPhoneNumber.setPhone(phone);
                                NcellLoginWithNumberViewModel newNcellLoginWithNumberViewModel = ViewModelProviders.of(getActivity()).get(NcellLoginWithNumberViewModel.class);
                                newNcellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
                                // Clears all six fields so the new code starts empty, and focus
                                // goes back to the first field.
                                editTextOne.getText().clear();
                                editTextTwo.getText().clear();
                                editTextThree.getText().clear();
                                editTextFour.getText().clear();
                                editTextFive.getText().clear();
                                editTextSix.getText().clear();

                                // The progress is hidden as soon as the snack bar is made, not
                                // when the new code's response comes back.
                                try {
                                    Snackbar.make(dialoguiInflater, "Code Send Successfully.", Snackbar.LENGTH_SHORT).show();
                                    verifyProgress.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                editTextOne.requestFocus();
                            }
                        });

                        verifyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides the keyboard using the sixth field's window token; the
                                // fields share the dialog window.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editTextSix.getWindowToken(), 0);
                                verifyProgress.setVisibility(View.VISIBLE);
                                // Any empty field stops verification, and the error is shown on
                                // the last field.
                                if (isEmpty(editTextOne) || isEmpty(editTextTwo) || isEmpty(editTextThree) || isEmpty(editTextFour) || isEmpty(editTextFive) || isEmpty(editTextSix)) {
                                    editTextSix.setError("Please enter your OTP");
                                    verifyProgress.setVisibility(View.GONE);
                                    return;
                                }
                                // The code is the six fields joined in order; fields holding 1, 2,
                                // 3, 4, 5 and 6 give "123456". Fields are only tested for being
                                // empty, so a space counts as filled.
                                String value = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString()
                                        + editTextFour.getText().toString() + editTextFive.getText().toString() + editTextSix.getText().toString();

                                if (source.equalsIgnoreCase("package")) {
                                    NcellChannelPackageBuyViewModel ncellChannelPackageBuyViewModel = ViewModelProviders.of(getActivity()).get(NcellChannelPackageBuyViewModel.class);
                                    // Sends the purchase with a fresh bearer header, the package
                                    // and price choice, the joined code and the phone, then
                                    // observes the result. The package code is passed as the flag
                                    // that decides the subscribed mark.
                                    ncellChannelPackageBuyViewModel.sendNcellChannelPackage("Bearer " + user.getToken(), packageId, priceType, duration, value, packageCode, phone);
                                    observeNcellPackageBuySuccess(ncellChannelPackageBuyViewModel, dialoguiInflater, packageCode);
                                }
                            }
                        });

                        Timber.d("show Dialog now");

                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422") || ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("401") ||
                            ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("402") || ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("403") ||
                            ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404")) {
                        // Client error codes 422 and 401 to 404 show the server's error on the
                        // fragment view. The try guards Snackbar.make, which throws when it finds
                        // no parent view to attach to.
                        try {
                            Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other code, such as "500", gets the same treatment, with the
                        // server's error text.
                        try {
                            Snackbar.make(rootView, ncellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Observed with this fragment's lifecycle, so no result reaches it after it is destroyed.
     */
    public void observeNcellPackageBuySuccess(NcellChannelPackageBuyViewModel ncellChannelPackageBuyViewModel, final View dialoguiInflater, final String flag) {
        // Result handling is picked by responseCode. A code outside the listed cases leaves the
        // verify progress showing with no message.
        ncellChannelPackageBuyViewModel.sendNcellChanllePackageSuccessObservable().observe(this, new Observer<NcellPackageSuccessResponse>() {
            @Override
            public void onChanged(final NcellPackageSuccessResponse ncellPackageSuccessResponse) {
                if (ncellPackageSuccessResponse != null) {
                    // "SelfErrorCode" carries an error for the user. It is shown inside the verify
                    // dialog, which stays open for another try.
                    if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {
                        verifyProgress.setVisibility(View.GONE);
                        (verifyAnswer = Snackbar.make(dialoguiInflater, ncellPackageSuccessResponse.getError(), Snackbar.LENGTH_SHORT)).show();
                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("200")) {
                        // On success the message goes to the activity content view, because the
                        // verify dialog is dismissed on the next line.
                        Snackbar.make(getActivity().findViewById(android.R.id.content), ncellPackageSuccessResponse.getSuccess(), Snackbar.LENGTH_LONG).show();
                        verifyDialog.dismiss();
                        channelPackageItem.setExpiryDate(ncellPackageSuccessResponse.getExpiryDate());
                        channelPackageItem.setPurchasedType(ncellPackageSuccessResponse.getPurchaseType());
                        // Posts the success response so other subscribers can update their package
                        // state.
                        EventBus.getDefault().post(ncellPackageSuccessResponse);
                        Handler handler = new Handler();
                        // Opens NcellPackageActivity after 1000 ms, on the handler of the thread
                        // that runs this observer. The check below skips the start if this
                        // fragment's view is gone by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), NcellPackageActivity.class);
                                // Carries the user type so the new screen can choose its Ncell or
                                // SmartCell path.
                                intent.putExtra("userType", user.getUserType());
                                getActivity().startActivity(intent);
                            }
                        }, 1000);
                        // Marks the Ncell package data as changed and the user as premium. The
                        // user and VersionCheck setters run inside this transaction, and both are
                        // written back with insertOrUpdate.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                                versionCheck.setmNcellPackageUpdateCheck(true);
                                user.setPremium(true);
                                // Here the package code is the flag: "1", compared ignoring case,
                                // also marks the user as subscribed.
                                if (flag.equalsIgnoreCase("1")) {
                                    user.setSubscribed(true);
                                }
                                realm.insertOrUpdate(user);
                                realm.insertOrUpdate(versionCheck);
                            }
                        });

                        // Redraws the buy and expiry views from the item fields just set.
                        setAndCheckBuyInfo();
                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("422") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("401") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("402") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("403") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("404")) {
                        verifyProgress.setVisibility(View.GONE);
                        (verifyAnswer = Snackbar.make(dialoguiInflater, ncellPackageSuccessResponse.getError(), Snackbar.LENGTH_LONG)).show();

                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("500")) {
                        // Any "500" gets a fixed server-error text instead of the response's own
                        // error.
                        verifyProgress.setVisibility(View.GONE);
                        (verifyAnswer = Snackbar.make(dialoguiInflater, "Internal Server error", Snackbar.LENGTH_LONG)).show();

                    }

                }
            }
        });


    }


    /**
     * True only for an empty string; whitespace counts as content.
     */
    private boolean isEmpty(EditText text) {
        return text.getText().toString().isEmpty();
    }

    /**
     * Adds one focus-moving watcher per field, each built with that field's position in the list.
     * indexOf finds the right position because all six fields are distinct objects.
     */
    private void editTextFocousNextEditText(ArrayList<EditText> editTextArrayList) {
        for (final EditText editText : editTextArrayList) {
            editText.addTextChangedListener(new LoginActivity.MTextWatcher(editTextArrayList.indexOf(editText), editTextArrayList));
        }
    }

    /**
     * SmartCell counterpart of onNcellChannelPackagePurchaseConform: it requests a code through
     * the SmartCell view model and then waits for the answer.
     */
    @Override
    public void onSmartCellChannelPackagePurchaseConform(String phone, int packageId, String priceType, String duration, String packageCode) {
        SmartCellPhoneNumber smartCellPhoneNumber = new SmartCellPhoneNumber();
        smartCellPhoneNumber.setPhone(phone);
        // Activity-scoped like the Ncell view model, so the resend button below gets this same
        // instance.
        SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel = ViewModelProviders.of(getActivity()).get(SmartCellLoginWithNumberViewModel.class);
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(smartCellPhoneNumber);
        observeSmartCellLoginWithNumberViewModel(smartCellLoginWithNumberViewModel, phone, packageId, priceType, duration, packageCode, "package");
    }

    /**
     * Same response handling as the Ncell code observer. A "200" here creates a new verify dialog
     * and stores it in verifyDialog without first dismissing the one already stored there.
     */
    private void observeSmartCellLoginWithNumberViewModel(SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel, final String phone, final int packageId, final String priceType, final String duration, final String packageCode, final String source) {
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<SmartCellPhoneNumberResponse>() {
            @Override
            public void onChanged(final SmartCellPhoneNumberResponse smartCellPhoneNumberResponse) {
                package_progress.setVisibility(View.GONE);
                if (smartCellPhoneNumberResponse != null) {
                    if (smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {
                        Snackbar.make(rootView, smartCellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT).show();
                    } else if (smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        // The dialog uses the same ncell_login_verify layout and control ids as
                        // the Ncell path.
                        verifyDialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
                        final View dialoguiInflater = inflater.inflate(R.layout.ncell_login_verify, null);
                        verifyDialog.setContentView(dialoguiInflater);
                        TextView phone_no_static = verifyDialog.findViewById(R.id.phone_no_static);
                        final EditText editTextOne = verifyDialog.findViewById(R.id.edit_text_one);
                        final EditText editTextTwo = verifyDialog.findViewById(R.id.edit_text_two);
                        final EditText editTextThree = verifyDialog.findViewById(R.id.edit_text_three);
                        final EditText editTextFour = verifyDialog.findViewById(R.id.edit_text_fourth);
                        final EditText editTextFive = verifyDialog.findViewById(R.id.edit_text_fifth);
                        final EditText editTextSix = verifyDialog.findViewById(R.id.edit_text_sixth);
                        TextView resendOtp = verifyDialog.findViewById(R.id.resend_otp);
                        Button verifyButton = verifyDialog.findViewById(R.id.login_dbtn_verify_code);
                        ImageView verifyCancel = verifyDialog.findViewById(R.id.verify_cancel);
                        verifyProgress = verifyDialog.findViewById(R.id.progress_ncell_verify);
                        verifyCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verifyDialog.dismiss();
                            }
                        });
                        try {
                            Snackbar.make(dialoguiInflater, "Code Send Successfully.", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        verifyDialog.show();
                        ArrayList<EditText> editTextArrayList = new ArrayList<>();
                        editTextArrayList.add(editTextOne);
                        editTextArrayList.add(editTextTwo);
                        editTextArrayList.add(editTextThree);
                        editTextArrayList.add(editTextFour);
                        editTextArrayList.add(editTextFive);
                        editTextArrayList.add(editTextSix);
                        editTextFocousNextEditText(editTextArrayList);
                        // Both paths show the phone with the +977 prefix.
                        phone_no_static.setText("+977 " + phone);
                        resendOtp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verifyProgress.setVisibility(View.VISIBLE);
                                SmartCellPhoneNumber smartCellPhoneNumber = new SmartCellPhoneNumber();
                                smartCellPhoneNumber.setPhone(phone);
                                // The resend request goes through the same activity-scoped
                                // instance, so its answer reaches the observer already registered
                                // on it.
                                SmartCellLoginWithNumberViewModel newNcellLoginWithNumberViewModel = ViewModelProviders.of(getActivity()).get(SmartCellLoginWithNumberViewModel.class);
                                newNcellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(smartCellPhoneNumber);
                                editTextOne.getText().clear();
                                editTextTwo.getText().clear();
                                editTextThree.getText().clear();
                                editTextFour.getText().clear();
                                editTextFive.getText().clear();
                                editTextSix.getText().clear();

                                try {
                                    Snackbar.make(dialoguiInflater, "Code Send Successfully.", Snackbar.LENGTH_SHORT).show();
                                    verifyProgress.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                editTextOne.requestFocus();
                            }
                        });

                        verifyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides the keyboard, checks that all six fields are filled, then
                                // sends the joined code. This path sends the purchase without
                                // testing the source value.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editTextSix.getWindowToken(), 0);
                                verifyProgress.setVisibility(View.VISIBLE);
                                if (isEmpty(editTextOne) || isEmpty(editTextTwo) || isEmpty(editTextThree) || isEmpty(editTextFour) || isEmpty(editTextFive) || isEmpty(editTextSix)) {
                                    editTextSix.setError("Please enter your OTP");
                                    verifyProgress.setVisibility(View.GONE);
                                    return;
                                }
                                String value = editTextOne.getText().toString() + editTextTwo.getText().toString() + editTextThree.getText().toString()
                                        + editTextFour.getText().toString() + editTextFive.getText().toString() + editTextSix.getText().toString();
                                // The package code is again the flag that decides, in the result
                                // handler, whether the user is marked subscribed.
                                SmartCellChannelPackageBuyViewModel smartCellChannelPackageBuyViewModel = ViewModelProviders.of(getActivity()).get(SmartCellChannelPackageBuyViewModel.class);
                                smartCellChannelPackageBuyViewModel.sendNcellChannelPackage("Bearer " + user.getToken(), packageId, priceType, duration, value, packageCode, phone);
                                observeSmartCellPackageBuySuccess(smartCellChannelPackageBuyViewModel, dialoguiInflater, packageCode);

                            }
                        });

                        Timber.d("show Dialog now");

                    } else if (smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422") || smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("401") ||
                            smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("402") || smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("403") ||
                            smartCellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404")) {
                        try {
                            Snackbar.make(rootView, smartCellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Snackbar.make(rootView, smartCellPhoneNumberResponse.getError(), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the SmartCell purchase result with the same responseCode cases as the Ncell handler.
     * An unlisted code likewise leaves the verify progress showing with no message.
     */
    public void observeSmartCellPackageBuySuccess(SmartCellChannelPackageBuyViewModel smartCellChannelPackageBuyViewModel, final View dialoguiInflater, final String flag) {
        smartCellChannelPackageBuyViewModel.sendNcellChanllePackageSuccessObservable().observe(this, new Observer<NcellPackageSuccessResponse>() {
            @Override
            public void onChanged(final NcellPackageSuccessResponse ncellPackageSuccessResponse) {
                if (ncellPackageSuccessResponse != null) {
                    if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {
                        verifyProgress.setVisibility(View.GONE);
                        (verifyAnswer = Snackbar.make(dialoguiInflater, ncellPackageSuccessResponse.getError(), Snackbar.LENGTH_SHORT)).show();
                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("200")) {
                        // The success message goes to the activity content view because the verify
                        // dialog is dismissed next.
                        Snackbar.make(getActivity().findViewById(android.R.id.content), ncellPackageSuccessResponse.getSuccess(), Snackbar.LENGTH_LONG).show();
                        verifyDialog.dismiss();
                        channelPackageItem.setExpiryDate(ncellPackageSuccessResponse.getExpiryDate());
                        channelPackageItem.setPurchasedType(ncellPackageSuccessResponse.getPurchaseType());
                        EventBus.getDefault().post(ncellPackageSuccessResponse);
                        Handler handler = new Handler();
                        // Starts NcellPackageActivity after 1000 ms with no extras. The run does
                        // not check whether this fragment still has a view or activity.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), NcellPackageActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }, 1000);
                        // This path sets the channel-package update flag, not the Ncell one,
                        // together with premium and, for flag "1", subscribed. Both objects are
                        // written back in the same transaction.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                                versionCheck.setmChannelPackageUpdateCheck(true);
                                user.setPremium(true);
                                if (flag.equalsIgnoreCase("1")) {
                                    user.setSubscribed(true);
                                }
                                realm.insertOrUpdate(user);
                                realm.insertOrUpdate(versionCheck);
                            }
                        });


                        // Redraws the buy and expiry views from the purchased type and expiry date
                        // just copied onto the item.
                        setAndCheckBuyInfo();
                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("422") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("401") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("402") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("403") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("404")) {
                        // Client error codes 422 and 401 to 404 keep the dialog open and show the
                        // server's error inside it for LENGTH_LONG.
                        verifyProgress.setVisibility(View.GONE);
                        (verifyAnswer = Snackbar.make(dialoguiInflater, ncellPackageSuccessResponse.getError(), Snackbar.LENGTH_LONG)).show();

                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("500")) {
                        // A "500" shows a fixed server-error text inside the dialog and stops the
                        // progress.
                        verifyProgress.setVisibility(View.GONE);
                        (verifyAnswer = Snackbar.make(dialoguiInflater, "Internal Server error", Snackbar.LENGTH_LONG)).show();

                    }

                }
            }
        });


    }
}
