/*
 * Shows one channel package, picked from the arguments by tab position, as three price slots and
 * runs its purchase through several payment routes. onCreateView reads the package and the stored
 * User, fills the slots, and wires each subscribe button to showPaymentDialog with a price index
 * and a renewal flag chosen by user type. Each route has three steps: a confirm dialog, then an
 * OTP request through a ViewModel, then an OTP dialog whose callback submits the purchase.
 * LiveData observers in this class handle every response. A successful purchase updates
 * channelPackage in memory, writes VersionCheck and User through Realm, posts to EventBus,
 * notifies the hosting activity and redraws through setAndCheckBuyInfo. The fields channelPackage,
 * renewalFlag, user and the coupon fields are shared between the dialogs' callbacks.
 */
package com.dratatix.ntv.modules.package_new_design;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.packagepayment.PackageChannelListRecyclerViewAdapter;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.coupon.CouponPackageResponse;
import com.dratatix.ntv.entity.ncell.NcellOTP;
import com.dratatix.ntv.entity.ncell.NcellPackageSuccessResponse;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumberResponse;
import com.dratatix.ntv.entity.ntc.NtcOTP;
import com.dratatix.ntv.entity.ntc.NtcOtpLiveData;
import com.dratatix.ntv.entity.payment.ChannelPackage;
import com.dratatix.ntv.entity.payment.ChannelPackageData;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseData;
import com.dratatix.ntv.entity.payment.ChannelPackagePurchaseSuccess;
import com.dratatix.ntv.entity.payment.PackagePrice;
import com.dratatix.ntv.entity.prabhupay.PrabhuOtpLiveData;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumberResponse;
import com.dratatix.ntv.modules.coupon.coupon_package.CouponPackageViewModel;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellDialog;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.ncell.ncelllogin.ncellpackage.NcellChannelPackageBuyViewModel;
import com.dratatix.ntv.modules.ntc.NtcDialog;
import com.dratatix.ntv.modules.ntc.ntcpackage.NtcChannelPackageViewModel;
import com.dratatix.ntv.modules.payment.packagepayment.PackageApiInterface;
import com.dratatix.ntv.modules.payment.packagepayment.purchase.ChannelPackagePurchasePresImpl;
import com.dratatix.ntv.modules.payment.prabhupaydirect.PrabhuPayDirectViewModel;
import com.dratatix.ntv.modules.smartcell.SmartCellDialog;
import com.dratatix.ntv.modules.smartcell.SmartCellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.smartcell.smartcell_package.SmartCellChannelPackageBuyViewModel;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.CheckNetworkType;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements the listener interfaces of NcellDialog, NtcDialog, SmartCellDialog and BuyDialog,
 * plus the purchase view of PackageApiInterface. Each dialog or presenter it creates is given this
 * instance before it is shown, so its callbacks come straight back into this fragment.
 */
public class ChannelPackageNewSubFragment extends Fragment implements NcellDialog.NcellOtpPackageConfirmListener, NcellDialog.NcellPhoneNumberResendConfirmListener, NtcDialog.NtcOtpConfirmListenerPackage, NtcDialog.NtcPhoneNumberResendConfirmListener, PackageApiInterface.ChannelPackagePurchaseView, SmartCellDialog.OtpConfirmListenerPackage, SmartCellDialog.PhoneNumberResendConfirmListener, BuyDialog.NcellChannelPackagePurchaseConformListener, BuyDialog.NtcChannelPackagePurchaseConformListener, BuyDialog.PrabhuDirectOtpListener, BuyDialog.SmartCellChannelPackagePurchaseConformListener {

    @BindView(R.id.btn_view_channel)
    TextView btnViewChannel;
    @BindView(R.id.btn_git)
    Button btnGift;
    /**
     * The three price slots share one layout pattern. The first slot uses txtDay, textDay and
     * priceDay. The second and third slots each also have a "Save Rs." label. The LOGIN_SMARTCELL
     * branch retitles the slots as weekly, two-week and monthly packs.
     */
    @BindView(R.id.text_daily_pack)
    TextView txtDay;
    @BindView(R.id.pg_text_day)
    TextView textDay;
    @BindView(R.id.pg_price_day)
    TextView priceDay;

    @BindView(R.id.text_month_pack)
    TextView txtMonth;
    @BindView(R.id.pg_text_month)
    TextView textMonth;
    @BindView(R.id.pg_price_month)
    TextView priceMonth;
    @BindView(R.id.pg_save_month)
    TextView pgSaveMonth;
    /**
     * The three subscribe buttons send price indexes 0, 1 and 2, or 3, 4 and 5 in the
     * LOGIN_SMARTCELL view with the switch on. setDataForSmartCell and setDataForNcellAndNormal
     * turn one of them into a disabled "Bought" marker.
     */
    @BindView(R.id.subscribe_day_package)
    TextView subscribe_day;
    @BindView(R.id.txt_subscribe_month)
    TextView subscribe_month;

    @BindView(R.id.text_two_week)
    TextView txtWeek;
    @BindView(R.id.pg_text_week)
    TextView textWeek;
    @BindView(R.id.pg_price_week)
    TextView priceWeek;
    @BindView(R.id.pg_save_week)
    TextView pgSaveWeek;
    @BindView(R.id.txt_subscribe_week)
    TextView subscribe_week;


    @BindView(R.id.txt_message_subscribe)
    TextView txtMessageSubscribe;
    @BindView(R.id.package_description)
    TextView package_description;
    @BindView(R.id.package_names)
    TextView package_name;
    @BindView(R.id.linear_expiry_date)
    LinearLayout linearLayoutExpiry;
    @BindView(R.id.pg_expiry_date)
    TextView expiryDate;
    @BindView(R.id.linear_subscribe)
    LinearLayout linearSubscribe;
    /**
     * The checked state of this switch drives renewalFlag ("1" checked, "0" unchecked) in the
     * tab-0 LOGIN_NCELL and LOGIN_SMARTCELL flows. setAndCheckBuyInfo sets it from isIs_subscribed
     * whenever the package is bought and not expired.
     */
    @BindView(R.id.package_switchButton)
    SwitchCompat packageSwitchButton;
    @BindView(R.id.package_text_renewal)
    TextView txtPackageRenewal;
    /**
     * onCreateView hides this row unless the package is bought and not expired, and also while the
     * switch is checked. setAndCheckBuyInfo shows it again for an active, unsubscribed package.
     */
    @BindView(R.id.package_buy_day)
    LinearLayout packageBuyDay;
    @BindView(R.id.package_progess)
    ProgressBar progressBar;

    /**
     * Parcelable argument holding the list of packages; only the entry at tabPosition is used.
     */
    ChannelPackageData channelPackageData;
    /**
     * Index into the package list of channelPackageData. Tab 0 is the only tab that gets the
     * user-type specific payment routes and can show the gift button.
     */
    int tabPosition;
    /**
     * Holds "Bearer " plus the stored user token. It is set in onCreateView, refreshed by the
     * coupon redeem handler, and sent with the coupon, balance purchase and direct OTP and
     * purchase calls.
     */
    String bearerToken;
    /**
     * Default Realm opened in onCreateView and reopened by showConfrimDialogNormalPackage. The
     * success handlers write VersionCheck and User through it.
     */
    Realm realm;
    /**
     * Stored User read from Realm. Its type selects the payment routes, and success handlers
     * replace this field with the copy they update.
     */
    User user;
    ChannelPackage channelPackage;
    /**
     * pendingPricePosition holds the selected price position between the purchase-confirm
     * callback and the OTP-confirm callback.
     */
    int userId,pendingPricePosition;
    View rootView;
    /**
     * "1" when auto-renewal is chosen and "0" when not. It is set from the switch in the tab-0
     * LOGIN_NCELL, LOGIN_SMARTCELL and LOGIN_NTC branches, and read by their button handlers and
     * by otpConfirmPackageListener. The other branches pass "2" directly instead.
     */
    String renewalFlag;
    /**
     * Blocking progress dialog shown while an OTP is requested. The LOGIN_NCELL, LOGIN_SMARTCELL
     * and LOGIN_NTC OTP observers dismiss it, so it must exist before their first response
     * arrives.
     */
    ProgressDialog otpProgressDialog;
    BuyDialog buyDialog;
    ChannelPackagePurchasePresImpl purchasePresenter;
    /**
     * Parsed once in onCreateView from the stored balance string.
     */
    Double userBalance;
    PackageChannelListRecyclerViewAdapter channelsAdapter;
    PackageBoughtInterface packageBoughtListener;
    /**
     * Full-screen confirm dialog for paying from the stored balance.
     * onFinishedGettingChannelPackagePurchaseData dismisses it if it is still showing.
     */
    Dialog confirmDialog;
    ProgressBar couponProgressBar;
    EditText couponEditText;
    TextView savedAmountText, modifiedPriceText, discountMessageText, originalPriceText;
    /**
     * priceToPay starts as the chosen slot's price and becomes the discounted price once a coupon
     * is accepted. priceType and couponCode are sent with the balance purchase. couponCode is
     * cleared each time the confirm dialog opens.
     */
    String priceToPay, priceType = "", couponCode = "";

    public ChannelPackageNewSubFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the layout, reads the arguments and the stored user, then wires the view by tab and
     * user type. checkAndSetTheView can run before realm and user are set because
     * setAndCheckBuyInfo opens its own Realm.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.package_offer_new, container, false);
        ButterKnife.bind(this, rootView);
        // Needs an arguments bundle carrying a ChannelPackageData under "channelpackagedata". A
        // missing bundle or a missing value fails with a NullPointerException here or on the next
        // lines.
        channelPackageData = getArguments().getParcelable("channelpackagedata");
        // Defaults to the first package when "tabPos" is absent.
        tabPosition = getArguments().getInt("tabPos", 0);
        channelPackage = channelPackageData.getChannelPackage().get(tabPosition);

        // Runs before any change listener is attached to the switch. Any setChecked call made by
        // setAndCheckBuyInfo here therefore fires no listener and only sets the switch's starting
        // state.
        checkAndSetTheView();
        // The gift button stays visible only on tab 0, and, after the checks below, only for user
        // types other than the five listed.
        if (tabPosition != 0) {
            btnGift.setVisibility(View.GONE);
        }
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        userId = user.getUserId();
        bearerToken = "Bearer " + user.getToken();
        // Double.parseDouble throws NumberFormatException if the stored balance is not numeric,
        // and NullPointerException if it is null.
        userBalance = Double.parseDouble(user.getUserBalance());

        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)
                || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC) || user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP)) {
            btnGift.setVisibility(View.GONE);
        } else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_STB))
            btnGift.setVisibility(View.GONE);


        // Only the first tab branches by user type. Every other tab falls through to the plain
        // wiring at the end, which uses renewal flag "2".
        if (tabPosition == 0) {

            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL)) {
                linearSubscribe.setVisibility(View.VISIBLE);
                setSavedAmount();
                // Hides the buy row unless the package is bought and not yet expired.
                if (!channelPackage.getPurchaseType().equalsIgnoreCase("bought") || channelPackage.getExpiry()) {
                    packageBuyDay.setVisibility(View.GONE);
                }
                // This switch state was set by setAndCheckBuyInfo through checkAndSetTheView. It
                // is checked only when an active bought package has isIs_subscribed true.
                if (packageSwitchButton.isChecked()) {
                    packageBuyDay.setVisibility(View.GONE);
                    renewalFlag = "1";
                } else {
                    renewalFlag = "0";
                }
                // Checking the switch enters renewal mode: it hides the buy row and shows the
                // renewal note. Unchecking reverses both. For an active bought package whose
                // subscription state does not match the new switch position, all three buttons are
                // hidden; otherwise the "Bought" marker is redrawn.
                packageSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked == true) {
                            renewalFlag = "1";
                            txtPackageRenewal.setVisibility(View.VISIBLE);
                            packageBuyDay.setVisibility(View.GONE);
                            if (channelPackage != null) {
                                if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry()) {
                                    if (!channelPackage.isIs_subscribed()) {
                                        subscribe_day.setEnabled(false);
                                        subscribe_day.setVisibility(View.INVISIBLE);
                                        subscribe_week.setVisibility(View.INVISIBLE);
                                        subscribe_month.setVisibility(View.INVISIBLE);
                                    } else {
                                        setDataForNcellAndNormal();
                                    }
                                }
                            }
                        } else {
                            renewalFlag = "0";
                            txtPackageRenewal.setVisibility(View.INVISIBLE);
                            packageBuyDay.setVisibility(View.VISIBLE);
                            if (channelPackage != null) {
                                if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry()) {
                                    if (channelPackage.isIs_subscribed()) {
                                        subscribe_day.setEnabled(false);
                                        subscribe_day.setVisibility(View.INVISIBLE);
                                        subscribe_week.setVisibility(View.INVISIBLE);
                                        subscribe_month.setVisibility(View.INVISIBLE);
                                    } else {
                                        setDataForNcellAndNormal();
                                    }
                                }
                            }
                        }
                    }
                });
                // isDeduction takes the switch state at click time, while renewalFlag is whatever
                // the switch listener last stored.
                subscribe_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(0, renewalFlag, packageSwitchButton.isChecked(), true);
                    }
                });
                subscribe_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(1, renewalFlag, packageSwitchButton.isChecked(), true);
                    }
                });
                subscribe_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(2, renewalFlag, packageSwitchButton.isChecked(), true);
                    }
                });
            } else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {

                // LOGIN_SMARTCELL packages need six prices. Indexes 0 to 2 are shown with the
                // switch off and 3 to 5 with it on, so reading index 5 with fewer entries throws
                // IndexOutOfBoundsException.
                linearSubscribe.setVisibility(View.VISIBLE);
                if (packageSwitchButton.isChecked()) {

                    pgSaveWeek.setText("Save Rs." + channelPackage.getPackagePrice().get(4).getSavedAmount());
                    pgSaveMonth.setText("Save Rs." + channelPackage.getPackagePrice().get(5).getSavedAmount());
                    priceDay.setText(channelPackage.getPackagePrice().get(3).getPrice());
                    priceWeek.setText(channelPackage.getPackagePrice().get(4).getPrice());
                    priceMonth.setText(channelPackage.getPackagePrice().get(5).getPrice());

                    textDay.setText(" / " + channelPackage.getPackagePrice().get(3).getType());

                    // With duration 2 and type "weeks" the suffix reads " / 2 weeks". With
                    // duration 1 only the type is shown, for example " / week".
                    if (channelPackage.getPackagePrice().get(4).getDuration() > 1) {
                        textWeek.setText(" / " + channelPackage.getPackagePrice().get(4).getDuration() + " " + channelPackage.getPackagePrice().get(4).getType());
                    } else {
                        textWeek.setText(" / " + channelPackage.getPackagePrice().get(4).getType());
                    }
                    textMonth.setText(" / " + channelPackage.getPackagePrice().get(5).getType());
                } else {
                    // Unlike setSavedAmount, this path writes both saving labels whatever the
                    // first price's type is.
                    pgSaveWeek.setText("Save Rs. " + channelPackage.getPackagePrice().get(1).getSavedAmount());
                    pgSaveMonth.setText("Save Rs. " + channelPackage.getPackagePrice().get(2).getSavedAmount());
                    priceDay.setText(channelPackage.getPackagePrice().get(0).getPrice());
                    priceWeek.setText(channelPackage.getPackagePrice().get(1).getPrice());
                    priceMonth.setText(channelPackage.getPackagePrice().get(2).getPrice());
                }
                // These fixed titles replace the layout's slot titles, so here the first slot is a
                // weekly pack. setDataForSmartCell maps time_span "week", "weeks" and "month" to
                // these three slots.
                txtDay.setText("Weekly Pack");
                txtWeek.setText("2 Week Pack");
                txtMonth.setText("Monthly Pack");

                // Applies the same mismatch rule as the LOGIN_NCELL listener for hiding the
                // buttons, then redraws the prices. Unchecking restores indexes 0 to 2 through
                // setSavedAmount; checking shows indexes 3 to 5 with their savings and suffixes.
                packageSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked == false) {
                            if (channelPackage != null) {
                                if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry()) {
                                    if (channelPackage.isIs_subscribed()) {
                                        subscribe_day.setEnabled(false);
                                        subscribe_day.setVisibility(View.INVISIBLE);
                                        subscribe_week.setVisibility(View.INVISIBLE);
                                        subscribe_month.setVisibility(View.INVISIBLE);

                                    } else {
                                        setDataForSmartCell();
                                    }
                                }
                            }
                            // Set after the bought-state check, so the hidden or marked buttons
                            // stay as decided above while the prices are redrawn.
                            renewalFlag = "0";
                            txtPackageRenewal.setVisibility(View.INVISIBLE);
                            setSavedAmount();
                            textDay.setText(" / " + channelPackage.getPackagePrice().get(0).getType());

                            if (channelPackage.getPackagePrice().get(1).getDuration() > 1) {
                                textWeek.setText(" / " + channelPackage.getPackagePrice().get(1).getDuration() + " " + channelPackage.getPackagePrice().get(1).getType());
                            } else {
                                textWeek.setText(" / " + channelPackage.getPackagePrice().get(1).getType());
                            }
                            textMonth.setText(" / " + channelPackage.getPackagePrice().get(2).getType());
                        } else {

                            if (channelPackage != null) {
                                if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry()) {
                                    if (!channelPackage.isIs_subscribed()) {
                                        subscribe_day.setEnabled(false);
                                        subscribe_day.setVisibility(View.INVISIBLE);
                                        subscribe_week.setVisibility(View.INVISIBLE);
                                        subscribe_month.setVisibility(View.INVISIBLE);
                                    } else {
                                        setDataForSmartCell();
                                    }
                                }
                            }
                            renewalFlag = "1";
                            txtPackageRenewal.setVisibility(View.VISIBLE);

                            pgSaveWeek.setText("Save Rs." + channelPackage.getPackagePrice().get(4).getSavedAmount());
                            pgSaveMonth.setText("Save Rs." + channelPackage.getPackagePrice().get(5).getSavedAmount());
                            priceDay.setText(channelPackage.getPackagePrice().get(3).getPrice());
                            priceWeek.setText(channelPackage.getPackagePrice().get(4).getPrice());
                            priceMonth.setText(channelPackage.getPackagePrice().get(5).getPrice());

                            textDay.setText(" / " + channelPackage.getPackagePrice().get(3).getType());

                            if (channelPackage.getPackagePrice().get(4).getDuration() > 1) {
                                textWeek.setText(" / " + channelPackage.getPackagePrice().get(4).getDuration() + " " + channelPackage.getPackagePrice().get(4).getType());
                            } else {
                                textWeek.setText(" / " + channelPackage.getPackagePrice().get(4).getType());
                            }
                            textMonth.setText(" / " + channelPackage.getPackagePrice().get(5).getType());


                        }
                    }
                });

                // Taken from the switch's current state, so renewalFlag matches the switch before
                // the user touches it.
                if (packageSwitchButton.isChecked()) {
                    renewalFlag = "1";

                } else {
                    renewalFlag = "0";

                }

                subscribe_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isDeduction is always false in this branch. The price index shifts by
                        // three when the switch is on, so the month button sends 5 instead of 2.
                        if (packageSwitchButton.isChecked()) {
                            showPaymentDialog(3, renewalFlag, false, true);
                        } else {
                            showPaymentDialog(0, renewalFlag, false, true);
                        }

                    }
                });
                subscribe_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (packageSwitchButton.isChecked()) {

                            showPaymentDialog(4, renewalFlag, false, true);
                        } else {
                            showPaymentDialog(1, renewalFlag, false, true);

                        }

                    }
                });
                subscribe_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (packageSwitchButton.isChecked()) {

                            showPaymentDialog(5, renewalFlag, false, true);
                        } else {

                            showPaymentDialog(2, renewalFlag, false, true);
                        }

                    }
                });
            } else if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                // LOGIN_NTC starts with the switch off, so renewalFlag begins as "0". This branch
                // attaches no change listener, so the flag does not follow later toggles.
                setSavedAmount();
                packageSwitchButton.setChecked(false);
                if (packageSwitchButton.isChecked()) {
                    renewalFlag = "1";
                } else {
                    renewalFlag = "0";
                }
                subscribe_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(0, renewalFlag, packageSwitchButton.isChecked(), true);
                    }
                });
                subscribe_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(1, renewalFlag, packageSwitchButton.isChecked(), true);
                    }
                });
                subscribe_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(2, renewalFlag, packageSwitchButton.isChecked(), true);
                    }
                });
            } else {
                // Every other user type on tab 0 gets the plain wiring: renewal flag "2",
                // isDeduction false, and showOtherPayment false, so the payment dialog adds none
                // of the user-type specific routes.
                setSavedAmount();
                subscribe_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(0, "2", false, false);
                    }
                });
                subscribe_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(1, "2", false, false);
                    }
                });
                subscribe_month.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentDialog(2, "2", false, false);
                    }
                });
            }

        } else {
            // Same plain wiring for every tab after the first, whatever the user type.
            setSavedAmount();
            subscribe_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentDialog(0, "2", false, false);
                }
            });
            subscribe_week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentDialog(1, "2", false, false);
                }
            });
            subscribe_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentDialog(2, "2", false, false);
                }
            });

        }
        // Opens a dialog listing channelPackage's channels in a three-column grid. The adapter is
        // kept in channelsAdapter and replaced on each open.
        btnViewChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog channelDialog = new Dialog(getActivity());
                channelDialog.setContentView(R.layout.dialog_view_channels);
                // Widens the dialog window to full width through its layout attributes.
                channelDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

                RecyclerView channelRecycler = channelDialog.findViewById(R.id.view_recycler_channel);
                ImageView closeImage = channelDialog.findViewById(R.id.image_cross_package);
                channelRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                channelsAdapter = new PackageChannelListRecyclerViewAdapter(getActivity(), channelPackage.getChannels());
                channelRecycler.setAdapter(channelsAdapter);

                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        channelDialog.dismiss();
                    }
                });

                channelDialog.show();
            }
        });

        return rootView;
    }

    /**
     * Shows the payment chooser for the price at position. With showOtherPayment, each of the
     * LOGIN_SMARTCELL, LOGIN_NCELL and LOGIN_NTC routes is revealed only when the user's type
     * matches it. isDeduction is passed on to the LOGIN_NCELL and LOGIN_NTC confirm dialogs. A
     * renewalFlag of "1" makes the prabhuCredict and prabhuPay options show a toast instead of
     * continuing.
     */
    private void showPaymentDialog(int position, String renewalFlag, boolean isDeduction, boolean showOtherPayment) {
        Dialog paymentDialog = new Dialog(getContext());
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.pacakge_buy_dialog);
        paymentDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog is shown before its views are looked up; listeners attached afterwards still
        // apply while it is open.
        paymentDialog.show();

        LinearLayout ncellPay, smartCellPay, prabhuCredict, prabhuPay, ntcPay;
        ImageView cancel;

        ncellPay = paymentDialog.findViewById(R.id.ncell_pay);
        smartCellPay = paymentDialog.findViewById(R.id.smart_cell_pay);
        ntcPay = paymentDialog.findViewById(R.id.ntc_pay);
        prabhuCredict = paymentDialog.findViewById(R.id.prabhu_credit);
        prabhuPay = paymentDialog.findViewById(R.id.prabhu_pay);
        cancel = paymentDialog.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDialog.dismiss();
            }
        });

        if (showOtherPayment) {
            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {
                smartCellPay.setVisibility(View.VISIBLE);
                smartCellPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentDialog.dismiss();
                        showConfrimDialogSmartCellPackage(position, renewalFlag);
                    }
                });
            }


            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL)) {
                ncellPay.setVisibility(View.VISIBLE);
                ncellPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentDialog.dismiss();
                        showConfrimDialogNcellPackage(position, renewalFlag, isDeduction);
                    }
                });
            }

            if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                ntcPay.setVisibility(View.VISIBLE);
                ntcPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentDialog.dismiss();
                        showConfirmDialogNtcPackage(position, renewalFlag, isDeduction);
                    }
                });
            }
        }

        // Leads to the balance confirm dialog with optional coupon. Only renewal flag "1" is
        // refused, so "0" and "2" both continue.
        prabhuCredict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (renewalFlag.equalsIgnoreCase("1")) {
                    Toast.makeText(getContext(), "Auto Renewal is only available through SIM Balance.", Toast.LENGTH_SHORT).show();

                } else {
                    paymentDialog.dismiss();
                    showConfrimDialogNormalPackage(position);
                }
            }
        });

        // Asks for a mobile number, with the amount fixed to the chosen slot's price and not
        // editable. It then requests an OTP through PrabhuPayDirectViewModel, and observeOtpData
        // carries the flow on.
        prabhuPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renewalFlag.equalsIgnoreCase("1")) {
                    Toast.makeText(getContext(), "Auto Renewal is only available through SIM Balance.", Toast.LENGTH_SHORT).show();

                } else {

                    paymentDialog.dismiss();
                    Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.prabhu_pay_layout);
                    dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    final EditText mobileField, amountField;
                    Button submitButton;
                    ImageButton closeButton;
                    mobileField = dialog.findViewById(R.id.prabhu_mobile);
                    amountField = dialog.findViewById(R.id.prabhu_amount);
                    submitButton = dialog.findViewById(R.id.submit_button);
                    closeButton = dialog.findViewById(R.id.close_btn);

                    dialog.show();
                    // position must be a valid index into the package's price list, otherwise get
                    // throws IndexOutOfBoundsException.
                    amountField.setText(channelPackage.getPackagePrice().get(position).getPrice());
                    amountField.setEnabled(false);

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mobile = mobileField.getText().toString();
                            String amount = amountField.getText().toString().trim();
                            // Only an empty number is rejected. The number is sent as typed and
                            // untrimmed, unlike the amount.
                            if (mobile.equalsIgnoreCase("")) {
                                Utils.initializeSnackBar(dialog.findViewById(android.R.id.content)).setText("Please Enter Mobile Number!").show();
                                mobileField.requestFocus();

                            } else {
                                // Not cancelable, so the user waits for the OTP response;
                                // observeOtpData dismisses it on any response.
                                ProgressDialog progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setMessage("Processing Transaction. Please wait...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                // Scoped to this fragment, so onPrabhDirectOtpConfirm later gets
                                // the same ViewModel instance.
                                PrabhuPayDirectViewModel prabhuPayDirectViewModel = ViewModelProviders.of(ChannelPackageNewSubFragment.this).get(PrabhuPayDirectViewModel.class);
                                prabhuPayDirectViewModel.sendOtp(bearerToken, mobile, channelPackage.getPackageId(), channelPackage.getPackagePrice().get(position).getType(), channelPackage.getPackagePrice().get(position).getDuration());
                                observeOtpData(prabhuPayDirectViewModel, dialog, progressDialog, position);
                            }

                        }
                    });

                }

            }
        });

    }

    /**
     * Waits for the OTP request result. Code 200 closes the number dialog and opens
     * BuyDialog.enterCode with the phone and transaction id from the response. Any other code
     * keeps the dialog open and shows an error: LinkConfig.ERROR_404 for 404, a fixed text for
     * 500, or the server message otherwise.
     */
    private void observeOtpData(PrabhuPayDirectViewModel prabhuPayDirectViewModel, Dialog dialog, ProgressDialog progressDialog, int position) {
        prabhuPayDirectViewModel.sendOTPResponseToObserver().observe(this, new Observer<PrabhuOtpLiveData>() {
            @Override
            public void onChanged(PrabhuOtpLiveData prabhuOtpLiveData) {
                // Dismissed before any check, so even a null value frees the screen.
                progressDialog.dismiss();
                if (prabhuOtpLiveData != null) {
                    if (prabhuOtpLiveData.getResponseCode() == 200) {
                        dialog.dismiss();
                        BuyDialog buyDialog = new BuyDialog();
                        buyDialog.setOnPrabhuDirectOtpListener(ChannelPackageNewSubFragment.this);
                        buyDialog.enterCode(getActivity(), prabhuOtpLiveData.getPrabhuOtpData().getCellPhone(),
                                prabhuOtpLiveData.getPrabhuOtpData().getTransactionId(),
                                channelPackage.getPackageId(), channelPackage.getPackagePrice().get(position).getType(),
                                channelPackage.getPackagePrice().get(position).getDuration());
                    } else {
                        String errorMessage = prabhuOtpLiveData.getMessage();
                        if (prabhuOtpLiveData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        }
                        if (prabhuOtpLiveData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }

                        Utils.initializeSnackBar(dialog.findViewById(android.R.id.content)).setText(errorMessage).show();
                    }
                }
            }
        });
    }

    /**
     * Fills the name, description and per-period suffixes from price indexes 0 to 2, so the
     * package needs at least three prices. It then applies the bought state through
     * setAndCheckBuyInfo.
     */
    private void checkAndSetTheView() {
        package_name.setText(channelPackage.getPackageName());
        package_description.setText(channelPackage.getPackageDescription());
        textDay.setText(" / " + channelPackage.getPackagePrice().get(0).getType());

        if (channelPackage.getPackagePrice().get(1).getDuration() > 1) {
            textWeek.setText(" / " + channelPackage.getPackagePrice().get(1).getDuration() + " " + channelPackage.getPackagePrice().get(1).getType());
        } else {
            textWeek.setText(" / " + channelPackage.getPackagePrice().get(1).getType());
        }

        textMonth.setText(" / " + channelPackage.getPackagePrice().get(2).getType());
        setAndCheckBuyInfo();
    }

    /**
     * Presenter success callback for the balance purchase. It copies expiry, purchase type and
     * time span into channelPackage, posts the data to EventBus and tells the activity. It then
     * stores the new balance and the premium flag, and redraws last, because setAndCheckBuyInfo
     * reads the updated channelPackage.
     */
    @Override
    public void onFinishedGettingChannelPackagePurchaseData(ChannelPackagePurchaseData channelPackagePurchaseData, String message) {
        Utils.initializeSnackBar(rootView).setText(channelPackagePurchaseData.getSuccess()).show();

        // The presenter is only created inside showConfrimDialogNormalPackage, after confirmDialog
        // is assigned, so confirmDialog is set by the time this runs.
        if (confirmDialog.isShowing()) confirmDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        channelPackage.setExpiry(channelPackagePurchaseData.getExpiryFlag());
        channelPackage.setExpiryDate(channelPackagePurchaseData.getExpiryDate());
        channelPackage.setPurchaseType(channelPackagePurchaseData.getPurchaseType());
        channelPackage.setTime_span(channelPackagePurchaseData.getTime_span());
        user = RealmRead.findUser(realm);
        EventBus.getDefault().post(channelPackagePurchaseData);
        // The hosting activity must implement PackageBoughtInterface; any other host makes this
        // cast throw ClassCastException.
        packageBoughtListener = (PackageBoughtInterface) getActivity();
        packageBoughtListener.pacakgebought(true);

        // Synchronous transaction. It sets the channel package update flag on the first
        // VersionCheck row, then writes the server's balance and the premium flag onto the stored
        // user before the redraw below.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                versionCheck.setmChannelPackageUpdateCheck(true);
                realm.insertOrUpdate(versionCheck);

                user = RealmRead.findUser(realm);
                user.setUserBalance(channelPackagePurchaseData.getUserBalance());
                user.setPremium(true);


                realm.insertOrUpdate(user);
            }
        });

        setAndCheckBuyInfo();


    }

    /**
     * Hides the coupon spinner if a confirm dialog created one, and toasts the message. The
     * confirm dialog stays open so the purchase can be retried.
     */
    @Override
    public void onErrorGettingChannelPackagePurchaseData(String message) {
        if (couponProgressBar != null)
            couponProgressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens its own Realm and reads a local User instead of using the fields, which lets it run
     * before onCreateView sets them. Purchase type "default" shows all three buttons. An active
     * "bought" package shows the formatted expiry, sets the switch from isIs_subscribed and marks
     * the bought slot, using the LOGIN_SMARTCELL slot mapping for those users.
     */
    private void setAndCheckBuyInfo() {
        progressBar.setVisibility(View.GONE);
        Realm realm = Realm.getDefaultInstance();
        User user = RealmRead.findUser(realm);
        if (channelPackage.getPurchaseType().equalsIgnoreCase("default")) {
            subscribe_day.setVisibility(View.VISIBLE);
            subscribe_month.setVisibility(View.VISIBLE);
            subscribe_week.setVisibility(View.VISIBLE);
        }
        if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry()) {

            linearLayoutExpiry.setVisibility(View.VISIBLE);
            try {
                String givenDateString = channelPackage.getExpiryDate();
                // Expects the expiry as "yyyy-MM-dd HH:mm:ss". The same formatter is reused to
                // render it as "hh:mm a, dd MMM yyyy": a 12-hour time with AM/PM, then day, short
                // month and year. An unparsable value leaves the previous text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date mDate = sdf.parse(givenDateString);
                sdf.applyPattern("hh:mm a, dd MMM yyyy");
                String dateFormat = sdf.format(mDate);
                expiryDate.setText(dateFormat);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {

                // Once onCreateView has attached a change listener, these setChecked calls fire it
                // whenever the state changes, which can also update renewalFlag and the buttons.
                if (channelPackage.isIs_subscribed()) {
                    packageSwitchButton.setChecked(true);
                } else {
                    packageBuyDay.setVisibility(View.VISIBLE);
                    packageSwitchButton.setChecked(false);
                }
                setDataForNcellAndNormal();

            } else {
                if (channelPackage.isIs_subscribed()) {
                    packageSwitchButton.setChecked(true);
                } else {
                    packageSwitchButton.setChecked(false);
                }
                setDataForSmartCell();
            }

        }
    }

    /**
     * BuyDialog confirm callback for LOGIN_NCELL. It stores the price index, shows a blocking
     * "Sending Code..." dialog and asks NcellLoginWithNumberViewModel for an OTP to phoneNumber;
     * the observer then opens the OTP dialog.
     */
    @Override
    public void onNcellChannelPackagePurchaseConform(String phoneNumber, int position, String packageType, String durationType, String extra) {
        pendingPricePosition = position;
        otpProgressDialog = new ProgressDialog(getContext());
        otpProgressDialog.setMessage("Sending Code...");
        otpProgressDialog.setCancelable(false);
        otpProgressDialog.setCanceledOnTouchOutside(false);
        otpProgressDialog.show();
        NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
        ncellPhoneNumber.setPhone(phoneNumber);
        // Activity-scoped, so onNcellPhoneNumberResendConfirm gets this same ViewModel instance.
        NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel = ViewModelProviders.of(getActivity()).get(NcellLoginWithNumberViewModel.class);
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
        observeNcellLoginWithNumberViewModel(ncellLoginWithNumberViewModel, phoneNumber, position, packageType, durationType, extra, "package");
    }

    /**
     * Routes the OTP request result. "420" and any unknown code show the server error. "200" opens
     * NcellDialog's OTP dialog with this fragment as both confirm and resend listener. That dialog
     * receives the fragment's renewalFlag field, not the extra argument. A null response only
     * clears the progress indicators.
     */
    private void observeNcellLoginWithNumberViewModel(NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel, String phoneNumber, int position, String packageTye, String durationType, String extra, String string) {
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<NcellPhoneNumberResponse>() {
            @Override
            public void onChanged(NcellPhoneNumberResponse ncellPhoneNumberResponse) {
                // Dismisses the dialog created by the confirm callback. A resend creates no new
                // one, so the earlier dialog is dismissed again.
                otpProgressDialog.dismiss();
                progressBar.setVisibility(View.GONE);

                Snackbar message = Utils.initializeSnackBar(rootView);
                if (ncellPhoneNumberResponse != null) {

                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {
                        message.setText(ncellPhoneNumberResponse.getError()).show();
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {
                        Timber.d("show Dialog now");
                        NcellDialog ncellDialog = new NcellDialog();
                        ncellDialog.setOnOtpPackageConfirmListner(ChannelPackageNewSubFragment.this);
                        ncellDialog.setOnNcellPhoneNumberResendConfirmListner(ChannelPackageNewSubFragment.this);
                        ncellDialog.showOtpDialogPackage(getActivity(), position, packageTye, durationType, renewalFlag, phoneNumber, progressBar);
                    } else {
                        try {
                            message.setText(ncellPhoneNumberResponse.getError()).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSmartCellChannelPackagePurchaseConform(String phoneNumber, int position, String packageType, String durationType, String extra) {
        pendingPricePosition = position;

        otpProgressDialog = new ProgressDialog(getContext());
        otpProgressDialog.setMessage("Sending Code...");
        otpProgressDialog.setCancelable(false);
        otpProgressDialog.setCanceledOnTouchOutside(false);
        otpProgressDialog.show();
        SmartCellPhoneNumber smartCellPhoneNumber = new SmartCellPhoneNumber();
        smartCellPhoneNumber.setPhone(phoneNumber);
        SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel = ViewModelProviders.of(this).get(SmartCellLoginWithNumberViewModel.class);
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(smartCellPhoneNumber);
        observeSmartCellLoginWithNumberViewModel(smartCellLoginWithNumberViewModel, position, phoneNumber, packageType, durationType, extra);


    }

    /**
     * Handles the OTP request result. "420" shows the error. "200" opens SmartCellDialog's OTP
     * dialog, passing extra on. "404" and "422" show the error. Any other code only clears the
     * progress indicators.
     */
    private void observeSmartCellLoginWithNumberViewModel(SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel, int position, String phoneNumber, String packageType, String durationType, String extra) {
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberObservable().observe(this, new Observer<SmartCellPhoneNumberResponse>() {
            @Override
            public void onChanged(SmartCellPhoneNumberResponse ncellPhoneNumberResponse) {
                progressBar.setVisibility(View.GONE);

                otpProgressDialog.dismiss();
                Snackbar message = Utils.initializeSnackBar(rootView);

                if (ncellPhoneNumberResponse != null) {

                    if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("420")) {
                        message.setText(ncellPhoneNumberResponse.getError()).show();
                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("200")) {
                        Timber.d("show Dialog now");
                        SmartCellDialog smartCellDialog = new SmartCellDialog();
                        smartCellDialog.setOnOtpConfirmPackageListner(ChannelPackageNewSubFragment.this);
                        smartCellDialog.setOnPhoneNumberResendConfirmListener(ChannelPackageNewSubFragment.this);
                        smartCellDialog.showOtpDialogPackage(getActivity(), position, packageType, durationType, extra, phoneNumber, progressBar);

                    } else if (ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("404") || ncellPhoneNumberResponse.getResponseCode().equalsIgnoreCase("422")) {
                        try {
                            message.setText(ncellPhoneNumberResponse.getError()).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * OTP dialog callback for LOGIN_NCELL. It submits the code with both the dialog's renewalFlag
     * and this fragment's renewalFlag field. The field value is also what the observer uses to
     * decide whether the stored user becomes subscribed.
     */
    @Override
    public void otpConfirmPackageListener(Dialog dialog, NcellOTP ncellOTP, String packageId, String renewalFlag, String priceType, String couponCode, View rootView, ProgressBar progressBar) {
        String code = ncellOTP.getCode();

        NcellChannelPackageBuyViewModel ncellChannelBuyViewModel = ViewModelProviders.of(getActivity()).get(NcellChannelPackageBuyViewModel.class);
        ncellChannelBuyViewModel.sendNcellChannelPackage("Bearer " + user.getToken(), channelPackage.getPackageId(), packageId, renewalFlag, code, this.renewalFlag, priceType);
        observeNcellPackageSuccess(ncellChannelBuyViewModel, this.renewalFlag, dialog, rootView, progressBar);
    }

    /**
     * Handles the purchase result. "SelfErrorCode", "404" and "422" show the error. "200" closes
     * the OTP dialog, posts the response to EventBus and copies the expiry date and purchase type
     * into channelPackage. It then marks the stored user premium, and subscribed for renewalFlag
     * "1", tells the activity and redraws.
     */
    private void observeNcellPackageSuccess(NcellChannelPackageBuyViewModel ncellChannelPackageBuyViewModel, String renewalFlag, Dialog dialog, View rootView, ProgressBar progressBar) {
        ncellChannelPackageBuyViewModel.sendNcellChanllePackageSuccessObservable().observe(this, new Observer<NcellPackageSuccessResponse>() {
            @Override
            public void onChanged(NcellPackageSuccessResponse ncellPackageSuccessResponse) {
                // Clears FLAG_NOT_TOUCHABLE on the OTP dialog first, so it accepts touches again
                // whatever the outcome.
                if (dialog != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                Snackbar message = Utils.initializeSnackBar(rootView);
                if (ncellPackageSuccessResponse != null) {
                    if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("SelfErrorCode"))
                        message.setText(ncellPackageSuccessResponse.getError()).show();
                    else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("200")) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        Toast.makeText(getContext(), ncellPackageSuccessResponse.getSuccess(), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(ncellPackageSuccessResponse);
                        // Only the expiry date and purchase type are copied; the expiry flag and
                        // time_span keep their earlier values, and setDataForNcellAndNormal reads
                        // both.
                        channelPackage.setExpiryDate(ncellPackageSuccessResponse.getExpiryDate());
                        channelPackage.setPurchaseType(ncellPackageSuccessResponse.getPurchaseType());

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {

                                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                                versionCheck.setmChannelPackageUpdateCheck(true);
                                realm.insertOrUpdate(versionCheck);

                                user = RealmRead.findUser(realm);
                                user.setPremium(true);

                                if (renewalFlag.equalsIgnoreCase("1")) {
                                    user.setSubscribed(true);
                                }
                                realm.insertOrUpdate(user);
                            }
                        });
                        packageBoughtListener = (PackageBoughtInterface) getActivity();
                        packageBoughtListener.pacakgebought(true);
                        setAndCheckBuyInfo();

                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("404") || ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("422")) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            message.setText(ncellPackageSuccessResponse.getError()).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Also restores touches on the activity window, even for a null or unmatched
                // response.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            }
        });
    }


    /**
     * Resend from the OTP dialog. It repeats the OTP request without a new progress dialog,
     * through the same activity-scoped ViewModel and observer logic.
     */
    @Override
    public void onNcellPhoneNumberResendConfirm(String phoneNumber, int position, String packageType, String durationType, String extra) {
        pendingPricePosition = position;
        NcellPhoneNumber ncellPhoneNumber = new NcellPhoneNumber();
        ncellPhoneNumber.setPhone(phoneNumber);
        NcellLoginWithNumberViewModel ncellLoginWithNumberViewModel = ViewModelProviders.of(getActivity()).get(NcellLoginWithNumberViewModel.class);
        ncellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(ncellPhoneNumber);
        observeNcellLoginWithNumberViewModel(ncellLoginWithNumberViewModel, phoneNumber, position, packageType, durationType, extra, "package");
    }

    /**
     * Same resend flow for LOGIN_SMARTCELL, using the fragment-scoped ViewModel.
     */
    @Override
    public void onPhoneNumberResendConfirmListener(String phoneNumber, int position, String packageType, String durationType, String extra) {
        pendingPricePosition = position;
        SmartCellPhoneNumber smartCellPhoneNumber = new SmartCellPhoneNumber();
        smartCellPhoneNumber.setPhone(phoneNumber);
        SmartCellLoginWithNumberViewModel smartCellLoginWithNumberViewModel = ViewModelProviders.of(this).get(SmartCellLoginWithNumberViewModel.class);
        smartCellLoginWithNumberViewModel.sendNcellPhoneNumberForOTP(smartCellPhoneNumber);
        observeSmartCellLoginWithNumberViewModel(smartCellLoginWithNumberViewModel, position, phoneNumber, packageType, durationType, extra);
    }

    /**
     * OTP dialog callback for LOGIN_SMARTCELL. It forwards the dialog's renewalFlag, couponCode
     * and priceType together with the code. That couponCode value then decides, in the observer,
     * whether the user is marked subscribed.
     */
    @Override
    public void onOtpConfirmPackage(Dialog dialog, SmartCellOTP smartCellOTP, String packageId, String renewalFlag, String priceType, String couponCode, View rootView, ProgressBar progressBar) {
        String code = smartCellOTP.getCode();

        SmartCellChannelPackageBuyViewModel smartCellChannelPackageBuyViewModel = ViewModelProviders.of(getActivity()).get(SmartCellChannelPackageBuyViewModel.class);
        smartCellChannelPackageBuyViewModel.sendNcellChannelPackage("Bearer " + user.getToken(), channelPackage.getPackageId(), packageId, renewalFlag, code, couponCode, priceType);
        observeSmartCellPackageSuccess(smartCellChannelPackageBuyViewModel, couponCode, dialog, rootView, progressBar);

    }

    /**
     * Mirrors observeNcellPackageSuccess, with two differences: every code other than "200" and
     * "SelfErrorCode" shows the error, and the subscribed flag is set when couponCode equals "1".
     */
    private void observeSmartCellPackageSuccess(SmartCellChannelPackageBuyViewModel smartCellChannelPackageBuyViewModel, String couponCode, Dialog dialog, View rootView, ProgressBar progressBar) {

        smartCellChannelPackageBuyViewModel.sendNcellChanllePackageSuccessObservable().observe(this, new Observer<NcellPackageSuccessResponse>() {
            @Override
            public void onChanged(NcellPackageSuccessResponse ncellPackageSuccessResponse) {
                if (dialog != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                Snackbar message = Utils.initializeSnackBar(rootView);

                if (ncellPackageSuccessResponse != null) {
                    if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("SelfErrorCode")) {
                        progressBar.setVisibility(View.GONE);
                        message.setText(ncellPackageSuccessResponse.getError()).show();
                    } else if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("200")) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        Toast.makeText(getContext(), ncellPackageSuccessResponse.getSuccess(), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(ncellPackageSuccessResponse);
                        channelPackage.setExpiryDate(ncellPackageSuccessResponse.getExpiryDate());
                        channelPackage.setPurchaseType(ncellPackageSuccessResponse.getPurchaseType());

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                                versionCheck.setmChannelPackageUpdateCheck(true);
                                realm.insertOrUpdate(versionCheck);

                                user = RealmRead.findUser(realm);
                                user.setPremium(true);

                                if (couponCode.equalsIgnoreCase("1")) {
                                    user.setSubscribed(true);
                                }
                                realm.insertOrUpdate(user);
                            }
                        });
                        packageBoughtListener = (PackageBoughtInterface) getActivity();
                        packageBoughtListener.pacakgebought(true);
                        setAndCheckBuyInfo();
                    } else {
                        try {
                            progressBar.setVisibility(View.GONE);
                            message.setText(ncellPackageSuccessResponse.getError()).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            }
        });


    }

    /**
     * Shows the busy bar and hands the user, the package, the switch state and the price index to
     * BuyDialog's LOGIN_NCELL confirm dialog, which calls onNcellChannelPackagePurchaseConform on
     * confirm. The same progressBar is passed to the dialog.
     */
    private void showConfrimDialogNcellPackage(int position, String renewalFlag, boolean packageSwitchButton) {
        progressBar.setVisibility(View.VISIBLE);
        buyDialog = new BuyDialog();
        buyDialog.setOnNcellChannelPackagePurchaseConformListener(this);
        buyDialog.showNcellConfirmDialogPackage(getActivity(), user, channelPackage, packageSwitchButton, renewalFlag, position, progressBar);

    }

    /**
     * Same handoff for LOGIN_NTC; confirming leads to onNtcChannelPackagePurchaseConform.
     */
    private void showConfirmDialogNtcPackage(int position, String renewalFlag, boolean packageSwitchButton) {
        progressBar.setVisibility(View.VISIBLE);
        buyDialog = new BuyDialog();
        buyDialog.setOnNtcChannelPackagePurchaseConformListener(this);
        buyDialog.showNtcConfirmDialogPackage(getActivity(), user, channelPackage, packageSwitchButton, renewalFlag, position, progressBar);
    }

    /**
     * The LOGIN_SMARTCELL variant passes only the user's telephone and no switch state.
     */
    private void showConfrimDialogSmartCellPackage(int position, String renewalFlag) {
        progressBar.setVisibility(View.VISIBLE);
        buyDialog = new BuyDialog();
        buyDialog.setOnSmartCellChannelPackagePurchaseConformListener(this);
        buyDialog.showSmartCellConfirmDialogPackage(getActivity(), user.getTelephone(), channelPackage, renewalFlag, position, progressBar);
    }

    /**
     * Prices for slots 0 to 2 are always written. The saving labels are written only when the
     * first price's type is "day"; otherwise they keep their layout or earlier text.
     */
    private void setSavedAmount() {
        if (channelPackage.getPackagePrice().get(0).getType().equalsIgnoreCase("day")) {
            pgSaveWeek.setText("Save Rs." + channelPackage.getPackagePrice().get(1).getSavedAmount());
            pgSaveMonth.setText("Save Rs." + channelPackage.getPackagePrice().get(2).getSavedAmount());
        }
        priceDay.setText(channelPackage.getPackagePrice().get(0).getPrice());
        priceWeek.setText(channelPackage.getPackagePrice().get(1).getPrice());
        priceMonth.setText(channelPackage.getPackagePrice().get(2).getPrice());
    }

    /**
     * Marks the bought slot by time_span using the LOGIN_SMARTCELL mapping: "week" is the first
     * slot, "weeks" the second and "month" the third. The marked button is relabelled "Bought" and
     * hidden buttons are set for the other two. Any other time_span, or a package that is not both
     * bought and unexpired, changes nothing.
     */
    private void setDataForSmartCell() {
        if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry() && channelPackage.getTime_span().equalsIgnoreCase("week")) {
            subscribe_day.setEnabled(false);
            subscribe_day.setVisibility(View.VISIBLE);
            subscribe_day.setText("Bought");
            subscribe_month.setVisibility(View.INVISIBLE);
            subscribe_week.setVisibility(View.INVISIBLE);
        } else if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry() && channelPackage.getTime_span().equalsIgnoreCase("weeks")) {
            subscribe_day.setVisibility(View.INVISIBLE);
            subscribe_week.setVisibility(View.VISIBLE);
            subscribe_week.setText("Bought");
            subscribe_week.setEnabled(false);
            subscribe_month.setVisibility(View.INVISIBLE);
        } else if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry() && channelPackage.getTime_span().equalsIgnoreCase("month")) {
            subscribe_day.setVisibility(View.INVISIBLE);
            subscribe_month.setVisibility(View.VISIBLE);
            subscribe_month.setText("Bought");
            subscribe_month.setEnabled(false);
            subscribe_week.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same marker for every other user type, with "day", "week" and "month" mapped to the first,
     * second and third slots.
     */
    private void setDataForNcellAndNormal() {
        if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry() && channelPackage.getTime_span().equalsIgnoreCase("day")) {
            subscribe_day.setEnabled(false);
            subscribe_day.setVisibility(View.VISIBLE);
            subscribe_day.setText("Bought");
            subscribe_month.setVisibility(View.INVISIBLE);
            subscribe_week.setVisibility(View.INVISIBLE);
        } else if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry() && channelPackage.getTime_span().equalsIgnoreCase("week")) {
            subscribe_day.setVisibility(View.INVISIBLE);
            subscribe_week.setVisibility(View.VISIBLE);
            subscribe_week.setText("Bought");
            subscribe_week.setEnabled(false);
            subscribe_month.setVisibility(View.INVISIBLE);
        } else if (channelPackage.getPurchaseType().equalsIgnoreCase("bought") && !channelPackage.getExpiry() && channelPackage.getTime_span().equalsIgnoreCase("month")) {
            subscribe_day.setVisibility(View.INVISIBLE);
            subscribe_month.setVisibility(View.VISIBLE);
            subscribe_month.setText("Bought");
            subscribe_month.setEnabled(false);
            subscribe_week.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Builds the full-screen confirm dialog for paying from the stored balance, with an optional
     * coupon. It reads a fresh User for the balance check, sets priceToPay and priceType from the
     * chosen price, and clears couponCode. Confirming checks connectivity and balance before
     * calling the presenter, whose callbacks land in onFinishedGettingChannelPackagePurchaseData
     * or onErrorGettingChannelPackagePurchaseData.
     */
    private void showConfrimDialogNormalPackage(int position) {
        progressBar.setVisibility(View.GONE);
        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        LayoutInflater inflater = getLayoutInflater();
        confirmDialog = new Dialog(getActivity(), android.R.style.Theme);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.cupon_offer_package_dialog, null);
        confirmDialog.setContentView(view);
        // Keeps the keyboard hidden when the dialog opens; the cursor is only shown once the
        // coupon field is tapped.
        confirmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        couponEditText = confirmDialog.findViewById(R.id.edit_redeem);
        Button buttonRedeem = confirmDialog.findViewById(R.id.reedem_button);

        TextView confrimCoupon;
        TextView packageTypetext = confirmDialog.findViewById(R.id.tx_week_coupon);
        originalPriceText = confirmDialog.findViewById(R.id.price_confirm_copuon);
        TextView txtDatePrice = confirmDialog.findViewById(R.id.expiry_date_confirm);
        TextView packageName = confirmDialog.findViewById(R.id.coupon_package_title);
        TextView packageDescriptionText = confirmDialog.findViewById(R.id.confirm_package_description);
        discountMessageText = confirmDialog.findViewById(R.id.dicount_message);
        modifiedPriceText = confirmDialog.findViewById(R.id.price_modified);
        savedAmountText = confirmDialog.findViewById(R.id.saved_packageg_amount);

        couponProgressBar = confirmDialog.findViewById(R.id.progess_coupon_package);
        confrimCoupon = confirmDialog.findViewById(R.id.copun_confirm);
        TextView cancelCouponPackageButton = confirmDialog.findViewById(R.id.cancel_coupon);
        packageName.setText(channelPackage.getPackageName());
        // Starts as the undiscounted price; the coupon observer replaces it after a successful
        // redeem.
        priceToPay = channelPackage.getPackagePrice().get(position).getPrice();
        packageDescriptionText.setText("" + channelPackage.getPackageDescription());

        cancelCouponPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                confirmDialog.dismiss();
            }
        });

        couponEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponEditText.setCursorVisible(true);
            }
        });

        // Only afterTextChanged acts: it tints the redeem button colorPrimaryDark when the field
        // has text and text_white_70 when it is empty. The other two methods only log.
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Timber.d(s + "start" + start + "count" + count + "after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Timber.d(s + "start" + start + "count" + count + "after");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    buttonRedeem.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    buttonRedeem.setBackgroundColor(getActivity().getResources().getColor(R.color.text_white_70));
                }
                Timber.d(s + "start");
            }
        };

        // Picks the title and expiry text by price type, with "week" and "weeks" sharing the
        // weekly text. With duration 2 the text reads "Expires in2 Week". For any other type,
        // priceType keeps its previous value, which is "" on first use.
        if (channelPackage.getPackagePrice().get(position).getType().equalsIgnoreCase("day")) {
            packageTypetext.setText("Daily Package");
            txtDatePrice.setText("Expires in" + channelPackage.getPackagePrice().get(position).getDuration() + " Day");
            originalPriceText.setText("" + channelPackage.getPackagePrice().get(position).getPrice());
            priceType = channelPackage.getPackagePrice().get(position).getType();

        } else if (channelPackage.getPackagePrice().get(position).getType().equalsIgnoreCase("week") || channelPackage.getPackagePrice().get(position).getType().equalsIgnoreCase("weeks")) {
            packageTypetext.setText("Weekly Package");
            txtDatePrice.setText("Expires in" + channelPackage.getPackagePrice().get(position).getDuration() + " Week");
            originalPriceText.setText("" + channelPackage.getPackagePrice().get(position).getPrice());
            priceType = channelPackage.getPackagePrice().get(position).getType();
        } else if (channelPackage.getPackagePrice().get(position).getType().equalsIgnoreCase("month")) {
            packageTypetext.setText("Monthly Package");
            txtDatePrice.setText("Expires in" + channelPackage.getPackagePrice().get(position).getDuration() + " Month");
            originalPriceText.setText("" + channelPackage.getPackagePrice().get(position).getPrice());
            priceType = channelPackage.getPackagePrice().get(position).getType();
        }


        // Cleared for each dialog so a coupon accepted in an earlier dialog is not sent with this
        // purchase.
        couponCode = "";
        confrimCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a balance of "150" against a priceToPay of "200" shows the low-balance
                // dialog and closes this one. If a coupon has brought priceToPay down to 120, the
                // purchase goes ahead instead. Both strings must parse as numbers.
                if (Boolean.valueOf(new CheckNetworkType(getActivity()).isOnline())) {
                    if (Double.valueOf(user.getUserBalance()) < Double.valueOf(priceToPay)) {
                        BuyDialog.showLowBalanceDialog(getActivity());
                        confirmDialog.dismiss();
                    } else {

                        couponProgressBar.setVisibility(View.VISIBLE);
                    // A new presenter is built on each confirm. It sends the package id, the
                    // chosen duration, priceType, the fixed kind "package" and couponCode, which
                    // stays empty unless a coupon was accepted.
                    purchasePresenter = new ChannelPackagePurchasePresImpl(ChannelPackageNewSubFragment.this);
                    purchasePresenter.getChannelPackagePurchaseData(bearerToken,
                            String.valueOf(channelPackage.getPackageId()),
                            String.valueOf(channelPackage.getPackagePrice().get(position).getDuration()), priceType, "package", couponCode);
                    }
                } else {
                    try {
                        couponProgressBar.setVisibility(View.GONE);
                        Utils.initializeSnackBar(view).setText("No Internet Connection").show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        couponEditText.addTextChangedListener(fieldValidatorTextWatcher);

        buttonRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(couponEditText.getWindowToken(), 0); //for keyboard to hide

                // Empty input sets a field error instead of calling the server. Otherwise the
                // code, package id and priceType go to the activity-scoped CouponPackageViewModel.
                if (couponEditText.getText().toString().length() > 0) {
                    bearerToken = "Bearer " + user.getToken();
                    couponProgressBar.setVisibility(View.VISIBLE);
                    CouponPackageViewModel couponPackageViewModel = ViewModelProviders.of(getActivity()).get(CouponPackageViewModel.class);

                    couponPackageViewModel.setCouponResponseLiveData(bearerToken, couponEditText.getText().toString(), channelPackage.getPackageId(), priceType, "");
                    observeCouponPackageViewModel(couponPackageViewModel, view);
                } else {
                    couponEditText.setError("Code can't be empty");
                }
            }
        });

        confirmDialog.show();

    }

    /**
     * On "200" shows the saving and discount message, sets the discounted priceToPay, and strikes
     * through and greys the original price. It then saves the code in couponCode before clearing
     * the field; clearing first would save an empty code. Any other code clears couponCode and
     * shows the error.
     */
    private void observeCouponPackageViewModel(CouponPackageViewModel couponPackageViewModel, View view) {
        couponPackageViewModel.couponResponseLiveData().observe(this, new Observer<CouponPackageResponse>() {
            @Override
            public void onChanged(CouponPackageResponse couponPackageResponse) {

                if (couponPackageResponse.getResponseCode().equalsIgnoreCase("200")) {

                    couponProgressBar.setVisibility(View.GONE);
                    String priceSaved = "Save NRs " + couponPackageResponse.getSavedAmount();
                    savedAmountText.setVisibility(View.VISIBLE);
                    savedAmountText.setText(priceSaved);
                    discountMessageText.setText("" + couponPackageResponse.getMessage());
                    modifiedPriceText.setText(" " + couponPackageResponse.getPriceAfterDiscount());
                    priceToPay = String.valueOf(couponPackageResponse.getPriceAfterDiscount());
                    // ORs the strike-through flag into the existing paint flags so the other flags
                    // stay set.
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setTextColor(getResources().getColor(R.color.gray_1));

                    couponCode = couponEditText.getText().toString();
                    couponEditText.setText("");
                } else {
                    couponCode = "";
                    couponProgressBar.setVisibility(View.GONE);
                    Utils.initializeSnackBar(view).setText(couponPackageResponse.getError()).show();
                }
            }
        });
    }

    /**
     * Confirm callback for LOGIN_NTC. It keeps the price index in pendingPricePosition, which the
     * OTP observer later hands to NtcDialog, and shows a blocking progress dialog.
     */
    @Override
    public void onNtcChannelPackagePurchaseConform(String phoneNumber, int position, String packageType, String durationType, String extra) {
        pendingPricePosition = position;
        otpProgressDialog = new ProgressDialog(getContext());
        otpProgressDialog.setMessage("Sending Code...");
        otpProgressDialog.setCancelable(false);
        otpProgressDialog.setCanceledOnTouchOutside(false);
        otpProgressDialog.show();
        // NTC sends the OTP through a fragment-scoped ViewModel, along with the package id and
        // the "package" marker.
        NtcChannelPackageViewModel ntcChannelPackageViewModel = ViewModelProviders.of(this).get(NtcChannelPackageViewModel.class);
        ntcChannelPackageViewModel.sendPackagePurchaseOtp(phoneNumber, channelPackage.getPackageId(), packageType, "package");
        observeNtcPackagePurchaseOtpResponse(ntcChannelPackageViewModel, phoneNumber, packageType, durationType, extra);
    }

    /**
     * On code 200 opens NtcDialog's OTP dialog with pendingPricePosition and the transaction id
     * from the response. Other codes show LinkConfig.ERROR_404 for 404, a fixed text for 500, or
     * the server message otherwise. Because the index comes from the field, it is whatever the
     * last confirm or resend callback stored.
     */
    private void observeNtcPackagePurchaseOtpResponse(NtcChannelPackageViewModel ntcChannelPackageViewModel, String phoneNumber, String packageType, String durationType, String extra) {
        ntcChannelPackageViewModel.sendPurchaseOtpResponsetoObserver().observe(this, new Observer<NtcOtpLiveData>() {
            @Override
            public void onChanged(NtcOtpLiveData ntcOtpLiveData) {
                otpProgressDialog.dismiss();
                progressBar.setVisibility(View.GONE);
                if (ntcOtpLiveData != null) {
                    if (ntcOtpLiveData.getResponseCode() == 200) {
                        NtcDialog ntcDialog = new NtcDialog();
                        ntcDialog.setOnNtcOtpConfirmPackageListner(ChannelPackageNewSubFragment.this);
                        ntcDialog.setOnPhoneNumberResendConfirmListener(ChannelPackageNewSubFragment.this);
                        ntcDialog.showOtpDialogPackage(getActivity(), pendingPricePosition, packageType, durationType, extra, phoneNumber, ntcOtpLiveData.getNtcOtpResponse().getTransactionId());
                    } else {
                        String errorMessage = ntcOtpLiveData.getMessage();
                        if (ntcOtpLiveData.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        }
                        if (ntcOtpLiveData.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }
                        try {
                            Utils.initializeSnackBar(rootView).setText(errorMessage).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Resend for LOGIN_NTC. It updates pendingPricePosition and repeats the OTP request without a
     * progress dialog.
     */
    @Override
    public void onNtcPhoneNumberResendConfirmListener(String phoneNumber, int position, String packageType, String durationType, String extra) {
        pendingPricePosition = position;
        NtcChannelPackageViewModel ntcChannelPackageViewModel = ViewModelProviders.of(this).get(NtcChannelPackageViewModel.class);
        ntcChannelPackageViewModel.sendPackagePurchaseOtp(phoneNumber, channelPackage.getPackageId(), packageType, "package");
        observeNtcPackagePurchaseOtpResponse(ntcChannelPackageViewModel, phoneNumber, packageType, durationType, extra);
    }

    /**
     * Submits the OTP together with the phone number and transaction id carried in the NtcOTP,
     * plus the dialog's renewalFlag and couponCode. That couponCode then decides, in the observer,
     * whether the user is marked subscribed.
     */
    @Override
    public void onNtcOtpConfirmPackage(Dialog dialog, NtcOTP ntcOTP, String packageId, String renewalFlag, String priceType, String couponCode, View rootView, ProgressBar progressBar) {
        NtcChannelPackageViewModel ntcChannelPackageViewModel = ViewModelProviders.of(this).get(NtcChannelPackageViewModel.class);
        ntcChannelPackageViewModel.purchaseNtcPackage("Bearer " + user.getToken(), channelPackage.getPackageId(), packageId, renewalFlag, ntcOTP.getCode(), couponCode, ntcOTP.getPhone_number(), ntcOTP.getTransactionId());
        observeNtcPackageBuySuccess(ntcChannelPackageViewModel, dialog, progressBar, rootView, couponCode);
    }

    /**
     * On "200" closes the OTP dialog, posts to EventBus and marks the user premium, and subscribed
     * when couponCode is "1". It then tells the activity and redraws, leaving channelPackage
     * unchanged. Other codes show an error mapped as in the OTP observer.
     */
    private void observeNtcPackageBuySuccess(NtcChannelPackageViewModel ntcChannelPackageViewModel, Dialog dialog, ProgressBar progressBar, View rootView, String couponCode) {

        ntcChannelPackageViewModel.sendNtcPackagePurchaseDataToObserver().observe(this, new Observer<NcellPackageSuccessResponse>() {
            @Override
            public void onChanged(NcellPackageSuccessResponse ncellPackageSuccessResponse) {
                if (dialog != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                if (ncellPackageSuccessResponse != null) {
                    if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("200")) {
                        progressBar.setVisibility(View.GONE);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), ncellPackageSuccessResponse.getSuccess(), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(ncellPackageSuccessResponse);

                        // executeTransactionAsync runs the write on a Realm background thread, so
                        // the activity notice and setAndCheckBuyInfo below do not wait for it.
                        // This write sets the ncell update flag on VersionCheck rather than the
                        // channel package flag.
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {

                                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                                versionCheck.setmNcellPackageUpdateCheck(true);
                                realm.insertOrUpdate(versionCheck);

                                user = RealmRead.findUser(realm);
                                user.setPremium(true);

                                if (couponCode.equalsIgnoreCase("1")) {
                                    user.setSubscribed(true);
                                }
                                realm.insertOrUpdate(user);
                            }
                        });
                        packageBoughtListener = (PackageBoughtInterface) getActivity();
                        packageBoughtListener.pacakgebought(true);
                        setAndCheckBuyInfo();
                    } else {
                        String errorMessage = ncellPackageSuccessResponse.getError();
                        if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("404")) {
                            errorMessage = LinkConfig.ERROR_404;
                        }

                        if (ncellPackageSuccessResponse.getResponseCode().equalsIgnoreCase("500")) {
                            errorMessage = "Error: Internal server error";
                        }

                        progressBar.setVisibility(View.GONE);
                        Utils.initializeSnackBar(rootView).setText(errorMessage).show();
                    }

                }
            }
        });
    }

    /**
     * Direct OTP callback from BuyDialog.enterCode. It submits phone, package, transaction id,
     * OTP, type and duration through the fragment-scoped PrabhuPayDirectViewModel, the same
     * instance that sent the OTP.
     */
    @Override
    public void onPrabhDirectOtpConfirm(String phoneNumber, String transactionId, String packageId, int otp, String packageType, int duration, AlertDialog dialog, ProgressBar progressBar) {
        PrabhuPayDirectViewModel prabhuPayDirectViewModel = ViewModelProviders.of(this).get(PrabhuPayDirectViewModel.class);
        prabhuPayDirectViewModel.purchasePackage(bearerToken, phoneNumber, packageId, transactionId, otp, packageType, duration);
        observePackagePurchaseResponse(prabhuPayDirectViewModel, dialog, progressBar);
    }

    /**
     * On 200 closes the OTP dialog and copies the expiry flag, date, purchase type and time span
     * into channelPackage. It then posts the purchase data to EventBus, tells the activity, stores
     * the balance and premium flag, and redraws. Other codes keep the dialog open and show the
     * mapped error inside it.
     */
    private void observePackagePurchaseResponse(PrabhuPayDirectViewModel prabhuPayDirectViewModel, AlertDialog dialog, ProgressBar progressBar) {
        prabhuPayDirectViewModel.sendPackagePurchaseSuccessToObserver().observe(this, new Observer<ChannelPackagePurchaseSuccess>() {
            @Override
            public void onChanged(ChannelPackagePurchaseSuccess channelPackagePurchaseSuccess) {
                progressBar.setVisibility(View.GONE);
                if (channelPackagePurchaseSuccess != null) {
                    if (channelPackagePurchaseSuccess.getResponseCode() == 200) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), channelPackagePurchaseSuccess.getChannelPackagePurchaseData().getSuccess(), Toast.LENGTH_LONG).show();
                        channelPackage.setExpiry(channelPackagePurchaseSuccess.getChannelPackagePurchaseData().getExpiryFlag());
                        channelPackage.setExpiryDate(channelPackagePurchaseSuccess.getChannelPackagePurchaseData().getExpiryDate());
                        channelPackage.setPurchaseType(channelPackagePurchaseSuccess.getChannelPackagePurchaseData().getPurchaseType());
                        channelPackage.setTime_span(channelPackagePurchaseSuccess.getChannelPackagePurchaseData().getTime_span());

                        // Reads the user before the transaction below replaces the field with the
                        // updated copy.
                        user = RealmRead.findUser(realm);
                        EventBus.getDefault().post(channelPackagePurchaseSuccess.getChannelPackagePurchaseData());
                        packageBoughtListener = (PackageBoughtInterface) getActivity();
                        packageBoughtListener.pacakgebought(true);

                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                                versionCheck.setmChannelPackageUpdateCheck(true);
                                realm.insertOrUpdate(versionCheck);

                                user = RealmRead.findUser(realm);
                                user.setUserBalance(channelPackagePurchaseSuccess.getChannelPackagePurchaseData().getUserBalance());
                                user.setPremium(true);

                                realm.insertOrUpdate(user);
                            }
                        });
                        setAndCheckBuyInfo();

                    } else {
                        String errorMessage = channelPackagePurchaseSuccess.getMessage();
                        if (channelPackagePurchaseSuccess.getResponseCode() == 404) {
                            errorMessage = LinkConfig.ERROR_404;
                        }
                        if (channelPackagePurchaseSuccess.getResponseCode() == 500) {
                            errorMessage = "Error: Internal server error";
                        }

                        Utils.initializeSnackBar(dialog.findViewById(android.R.id.content)).setText(errorMessage).show();
                    }
                }
            }
        });
    }
}
