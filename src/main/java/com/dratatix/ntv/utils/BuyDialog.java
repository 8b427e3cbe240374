/*
 * Builds the purchase confirmations: channel packages paid from a SIM balance, one-off packages,
 * single movies and single channels, plus a one-time-code entry dialog and a low-balance notice. A
 * host registers the matching listener with its setter before showing a dialog, and pressing
 * Confirm, Buy or Subscribe calls that listener with the chosen values. Every confirm dialog
 * except the price picker goes through showConfirmDialog, and the price texts come from
 * simBalanceMessage and durationText.
 */
package com.dratatix.ntv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.ncell.ChannelPackagesItem;
import com.dratatix.ntv.entity.ncell.PackagePriceItem;
import com.dratatix.ntv.entity.payment.ChannelPackage;
import com.dratatix.ntv.entity.payment.NcellPackage;
import com.dratatix.ntv.entity.payment.NcellPackageData;
import com.dratatix.ntv.entity.payment.PackagePrice;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The purchase dialogs. Each one only asks the user to confirm a choice and hands it to the
 * listener its host set; the host sends the request and the server decides whether anything is
 * bought.
 */
public class BuyDialog {

    /**
     * Each listener is read only when a button of a dialog that uses it is pressed, so its setter
     * may run at any time before that press.
     */
    private NcellChannelPackagePurchaseConformListener ncellChannelPackagePurchaseConformListener;
    private SmartCellChannelPackagePurchaseConformListener smartCellChannelPackagePurchaseConformListener;
    private NtcChannelPackagePurchaseConformListener ntcChannelPackagePurchaseConformListener;
    private PrabhuDirectOtpListener prabhuDirectOtpListener;
    private NcellPackagePurchaseConformListener ncellPackagePurchaseConformListener;
    private SingleMovieBuyConformListener singleMovieBuyConformListener;
    private SingleChannelBuyConformListener singleChannelBuyConformListener;

    /**
     * phoneNumber is the SIM that pays. position is the package id from the package-item dialogs
     * and the selected price position from the package-confirm dialogs. packageType is the price's
     * time span, durationType its duration, and extra the renewal flag ("1" auto renewal on).
     */
    public interface NcellChannelPackagePurchaseConformListener {
        void onNcellChannelPackagePurchaseConform(String phoneNumber, int position, String packageType, String durationType, String extra);
    }

    /**
     * The same values as NcellChannelPackagePurchaseConformListener, for SmartCell.
     */
    public interface SmartCellChannelPackagePurchaseConformListener {
        void onSmartCellChannelPackagePurchaseConform(String phoneNumber, int position, String packageType, String durationType, String extra);
    }

    /**
     * The same values as NcellChannelPackagePurchaseConformListener, for NTC.
     */
    public interface NtcChannelPackagePurchaseConformListener {
        void onNtcChannelPackagePurchaseConform(String phoneNumber, int position, String packageType, String durationType, String extra);
    }

    /**
     * otp is the code the user typed for transactionId. dialog is the code-entry dialog, left
     * open for the host to close; progressBar is shown while the host's request runs.
     */
    public interface PrabhuDirectOtpListener {
        void onPrabhDirectOtpConfirm(String phoneNumber, String transactionId, String packageId, int otp, String packageType, int duration, AlertDialog dialog, ProgressBar progressBar);
    }

    public interface NcellPackagePurchaseConformListener {
        /**
         * Receives the chosen package's id, not its position in the list.
         */
        void onNcellPackagePurchaseConform(int ncellPackageId);
    }

    public interface SingleChannelBuyConformListener {
        /**
         * showSingleChannelBuyDialog always passes "wallet" and two empty strings here.
         */
        void onSingleChannelBuyConform(String paymentType, String paymentName, String paymentPassword);
    }

    /**
     * npn is the price the user agreed to, as the movie lists it.
     */
    public interface SingleMovieBuyConformListener {
        void onSingleMovieBuyConform(String npn);
    }

    /**
     * Each setter replaces any earlier listener; only the last one set is called.
     */
    public void setOnNcellChannelPackagePurchaseConformListener(NcellChannelPackagePurchaseConformListener listener) {
        this.ncellChannelPackagePurchaseConformListener = listener;
    }

    public void setOnSmartCellChannelPackagePurchaseConformListener(SmartCellChannelPackagePurchaseConformListener listener) {
        this.smartCellChannelPackagePurchaseConformListener = listener;
    }

    public void setOnNtcChannelPackagePurchaseConformListener(NtcChannelPackagePurchaseConformListener listener) {
        this.ntcChannelPackagePurchaseConformListener = listener;
    }

    public void setOnPrabhuDirectOtpListener(PrabhuDirectOtpListener listener) {
        this.prabhuDirectOtpListener = listener;
    }

    public void setOnNcellPackagePurchaseConformListener(NcellPackagePurchaseConformListener listener) {
        this.ncellPackagePurchaseConformListener = listener;
    }

    public void setOnSingleMovieBuyConformListner(SingleMovieBuyConformListener listener) {
        this.singleMovieBuyConformListener = listener;
    }

    public void setOnSingleChannelBuyConformListener(SingleChannelBuyConformListener listener) {
        this.singleChannelBuyConformListener = listener;
    }

    /**
     * Confirms paying the price at position from the Ncell balance of the user's number. The
     * progress bar is hidden again when the user cancels.
     */
    public void showNcellConfirmDialogPackage(Activity activity, final User user, ChannelPackage channelPackage, boolean isDeduction, final String renewalFlag, final int position, ProgressBar progressBar) {
        // An out-of-range position throws here, before any dialog appears.
        final PackagePrice price = channelPackage.getPackagePrice().get(position);
        // isDeduction decides only whether the auto-renewal sentence is added to the message.
        showConfirmDialog(activity, channelPackage.getPackageName(), simBalanceMessage(price, "Ncell", user.getTelephone(), isDeduction), progressBar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener gets the user's telephone, the price position, the price's type,
                // its duration as text and the renewal flag unchanged; for example, duration 2 is
                // passed as "2".
                ncellChannelPackagePurchaseConformListener.onNcellChannelPackagePurchaseConform(user.getTelephone(), position, price.getType(), String.valueOf(price.getDuration()), renewalFlag);
            }
        });
    }

    /**
     * Works like showNcellConfirmDialogPackage, but names its own operator in the message and
     * reports through its own listener.
     */
    public void showNtcConfirmDialogPackage(Activity activity, final User user, ChannelPackage channelPackage, boolean isDeduction, final String renewalFlag, final int position, ProgressBar progressBar) {
        final PackagePrice price = channelPackage.getPackagePrice().get(position);
        showConfirmDialog(activity, channelPackage.getPackageName(), simBalanceMessage(price, "NTC", user.getTelephone(), isDeduction), progressBar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ntcChannelPackagePurchaseConformListener.onNtcChannelPackagePurchaseConform(user.getTelephone(), position, price.getType(), String.valueOf(price.getDuration()), renewalFlag);
            }
        });
    }

    /**
     * As the Ncell confirm, for SmartCell, where renewal flag "1" means the package renews.
     */
    public void showSmartCellConfirmDialogPackage(Activity activity, final String telephone, ChannelPackage channelPackage, final String renewalFlag, final int position, ProgressBar progressBar) {
        final PackagePrice price = channelPackage.getPackagePrice().get(position);
        // Here the renewal sentence follows the flag: only "1" adds it. The telephone comes in as
        // a string, not from a User.
        showConfirmDialog(activity, channelPackage.getPackageName(), simBalanceMessage(price, "SmartCell", telephone, renewalFlag.equalsIgnoreCase("1")), progressBar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                smartCellChannelPackagePurchaseConformListener.onSmartCellChannelPackagePurchaseConform(telephone, position, price.getType(), String.valueOf(price.getDuration()), renewalFlag);
            }
        });
    }

    /**
     * The boolean picks which operator's listener the shared price picker calls.
     */
    public void showNcellChannelPackageBuyDialog(Activity activity, ChannelPackagesItem channelPackagesItem) {
        showChannelPackageBuyDialog(activity, channelPackagesItem, false);
    }

    public void showSmartCellChannelPackageBuyDialog(Activity activity, ChannelPackagesItem channelPackagesItem) {
        showChannelPackageBuyDialog(activity, channelPackagesItem, true);
    }

    /**
     * Lists the package's prices to pick one. "Buy" buys it once (flag "0") and "Subscribe" with
     * auto renewal (flag "1"); the stored user's number pays.
     */
    private void showChannelPackageBuyDialog(Activity activity, final ChannelPackagesItem channelPackagesItem, final boolean smartCell) {
        // One label per price, in list order, so a row index from the single-choice list also
        // indexes the price; for example, price 100, duration 2, type "week" gives "Rs. 100 / 2
        // week".
        String[] prices = new String[channelPackagesItem.getPackagePrice().size()];
        for (int i = 0; i < prices.length; i++) {
            PackagePriceItem price = channelPackagesItem.getPackagePrice().get(i);
            prices[i] = "Rs. " + price.getPrice() + " / " + durationText(price.getDuration(), price.getType());
        }
        // The paying number is read from the stored user once, when the dialog is built, not when
        // a button is pressed.
        final String telephone = RealmRead.findUser(Realm.getDefaultInstance()).getTelephone();
        // A one-element array lets the anonymous listeners update the choice; it starts at 0 to
        // match the row that is checked by default.
        final int[] selected = {0};

        DialogInterface.OnClickListener buy = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PackagePriceItem price = channelPackagesItem.getPackagePrice().get(selected[0]);
                // Both buttons share this listener and are told apart by which: the neutral
                // Subscribe button gives flag "1", the positive Buy button "0".
                String flag = which == DialogInterface.BUTTON_NEUTRAL ? "1" : "0";
                if (smartCell) {
                    // Unlike the confirm dialogs, the int passed here is the package's id rather
                    // than a price index.
                    smartCellChannelPackagePurchaseConformListener.onSmartCellChannelPackagePurchaseConform(telephone, channelPackagesItem.getPackageId(), price.getType(), String.valueOf(price.getDuration()), flag);
                } else {
                    ncellChannelPackagePurchaseConformListener.onNcellChannelPackagePurchaseConform(telephone, channelPackagesItem.getPackageId(), price.getType(), String.valueOf(price.getDuration()), flag);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(channelPackagesItem.getPackageName())
                .setSingleChoiceItems(prices, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected[0] = which;
                    }
                })
                .setPositiveButton("Buy", buy)
                .setNeutralButton("Subscribe", buy)
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * position indexes the package list; the listener receives that package's id.
     */
    public void showNcellPackageBuyDialog(Activity activity, NcellPackageData ncellPackageData, int position) {
        // An out-of-range position throws here, before the dialog shows.
        final NcellPackage ncellPackage = ncellPackageData.getNcellPackage().get(position);
        // No progress bar is passed, so cancelling this dialog changes nothing else on screen.
        showConfirmDialog(activity, ncellPackage.getPackageName(), "Buy " + ncellPackage.getPackageName() + " @ Rs " + ncellPackage.getPrice() + "?", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ncellPackagePurchaseConformListener.onNcellPackagePurchaseConform(ncellPackage.getPackageId());
            }
        });
    }

    public void showSingleMovieBuyDialog(Activity activity, final Movie movie) {
        showConfirmDialog(activity, movie.getMovieName(), "Buy this movie for NRs. " + movie.getMoviePrice() + "? The amount is taken from your balance.", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The price text goes on exactly as the movie holds it, without parsing.
                singleMovieBuyConformListener.onSingleMovieBuyConform(movie.getMoviePrice());
            }
        });
    }

    public void showSingleChannelBuyDialog(Activity activity, final Channel channel) {
        showConfirmDialog(activity, channel.getChannelName(), "Buy " + channel.getChannelName() + "? The amount is taken from your balance.", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                singleChannelBuyConformListener.onSingleChannelBuyConform("wallet", "", "");
            }
        });
    }

    /**
     * Asks for the four-digit code Prabhu Pay sent to phoneNumber for transactionId. The code goes
     * to the listener as a number, so leading zeros are not kept.
     */
    public void enterCode(final Activity activity, final String phoneNumber, final String transactionId, final int packageId, final String packageType, final int duration) {
        // The dialog is created without being shown, so its custom view can be set before it
        // appears.
        final AlertDialog alert = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.prabhu_pay_otp_layout, null);
        alert.setView(view);
        // Only the close button or the host after a successful purchase closes it.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        ImageButton cancel = view.findViewById(R.id.close_btn);
        TextView phoneNo = view.findViewById(R.id.phone_no);
        Button submit = view.findViewById(R.id.submit_button);
        final ProgressBar progressBar = view.findViewById(R.id.progress_otp);
        // Showing before setting the phone number and listeners works because the views were
        // already inflated and set on the dialog above.
        alert.show();
        phoneNo.setText(phoneNumber);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // The four boxes in reading order; each watcher gets its own index and the whole list, and
        // the code is joined in this same order.
        final ArrayList<EditText> editTexts = new ArrayList<>();
        editTexts.add((EditText) view.findViewById(R.id.edit_text_one));
        editTexts.add((EditText) view.findViewById(R.id.edit_text_two));
        editTexts.add((EditText) view.findViewById(R.id.edit_text_three));
        editTexts.add((EditText) view.findViewById(R.id.edit_text_fourth));
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).addTextChangedListener(new RechargeDialog.PTextWatcher(i, editTexts));
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins each box's text in order; for example, boxes holding 1, 2, 3 and 4 give
                // "1234".
                String code = "";
                for (EditText editText : editTexts) {
                    code += editText.getText().toString();
                }
                // The code is accepted only when the joined text has as many characters as there
                // are boxes, four here; any other length shows a snackbar and keeps the dialog
                // open.
                if (code.length() != editTexts.size()) {
                    Utils.initializeSnackBar(alert.findViewById(android.R.id.content)).setText("Please Enter your OTP!").show();
                } else {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The bar is shown here, and both the bar and the dialog are handed to the
                    // listener, so hiding the bar and closing the dialog are left to it.
                    progressBar.setVisibility(View.VISIBLE);
                    // packageId goes on as its decimal text, so 12 becomes "12", while the code is
                    // parsed to an int.
                    prabhuDirectOtpListener.onPrabhDirectOtpConfirm(phoneNumber, transactionId, String.valueOf(packageId), Integer.parseInt(code), packageType, duration, alert, progressBar);
                }
            }
        });
    }

    /**
     * Static, so it needs no BuyDialog instance and no listener; OK only closes it.
     */
    public static void showLowBalanceDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Insufficient Balance")
                .setMessage("Your balance is not enough for this purchase. Please recharge your account and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A confirm dialog; a cancel hides progressBar when one is given.
     */
    private static void showConfirmDialog(Activity activity, String title, String message, final ProgressBar progressBar, DialogInterface.OnClickListener onConfirm) {
        // Cancel calls dialog.cancel() rather than dismiss, so the cancel listener below runs and
        // hides the progress bar.
        DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Confirm", onConfirm)
                .setNegativeButton("Cancel", onCancel)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs on the Cancel button, on back, or on a touch outside; dialogs that
                        // show no bar pass null.
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }
                })
                .show();
    }

    /**
     * For example, price 100, duration 1, type "month", operator "X" and telephone t give "Rs. 100
     * / month will be deducted from the X balance of t.", plus the renewal sentence when renewing
     * is true.
     */
    private static String simBalanceMessage(PackagePrice price, String operator, String telephone, boolean renewing) {
        String message = "Rs. " + price.getPrice() + " / " + durationText(price.getDuration(), price.getType())
                + " will be deducted from the " + operator + " balance of " + telephone + ".";
        if (renewing)
            message += " The package renews automatically until you unsubscribe.";
        return message;
    }

    /**
     * "week" for duration 1, "2 week" for duration 2, as the package tabs label their prices.
     */
    private static String durationText(int duration, String type) {
        // A duration of 0 or below also gives the bare type.
        return duration > 1 ? duration + " " + type : type;
    }
}
