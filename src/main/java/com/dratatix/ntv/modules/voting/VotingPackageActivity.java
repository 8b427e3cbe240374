/*
 * Shows a contestant's voting packages, lets the user pick one, and then either records a free
 * vote or runs a paid purchase through one of several payment SDKs, ending in a success or error
 * dialog. Server-side payment credentials and a per-provider on/off flag are fetched into fields
 * when the screen is created. handleSlideUp builds the bottom payment sheet from them, waiting for
 * that fetch if needed. Shared state such as selectedPosition, amount, productId, productName and
 * emailAdd is set before a provider is launched and read again by the verification calls and the
 * retry dialog. Each wallet route blocks touches, waits two seconds, asks VerificationViewModel to
 * verify, and observes its LiveData in a handle...Response method that clears the block and shows
 * the outcome.
 */
package com.dratatix.ntv.modules.voting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esewa.android.sdk.payment.ESewaConfiguration;
import com.esewa.android.sdk.payment.ESewaPayment;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.khalti.checkout.helper.Config;
import com.khalti.checkout.helper.KhaltiCheckOut;
import com.khalti.checkout.helper.OnCheckOutListener;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.dratatix.ntv.R;
import com.dratatix.ntv.adapter.payments.PaymentRecyclerAdapter;
import com.dratatix.ntv.adapter.voting.VotingPackageRecyclerAdapter;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.credentails.CredentialResponseData;
import com.dratatix.ntv.entity.credentails.Imepay;
import com.dratatix.ntv.entity.credentails.PaymentList;
import com.dratatix.ntv.entity.credentails.Prabhupay;
import com.dratatix.ntv.entity.esewa.EsewaSuccess;
import com.dratatix.ntv.entity.esewa.EsewaVerificationAndBalanceUpdateData;
import com.dratatix.ntv.entity.voting.Contestant;
import com.dratatix.ntv.entity.voting.VotingPackage;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.paymentverification.VerificationApiInterface;
import com.dratatix.ntv.modules.paymentverification.esewaverification.VerificationViewModel;
import com.dratatix.ntv.utils.LinkConfig;
import com.dratatix.ntv.utils.Utils;
import com.dratatix.ntv.utils.realmoperations.RealmRead;
import com.eltelor.prabhupay_sdk.PrabhuSdk;
import com.squareup.picasso.Picasso;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;
import com.velvivan.imepaysdk.ENVIRONMENT;
import com.velvivan.imepaysdk.IMEPayment;
import com.velvivan.imepaysdk.IMEPaymentCallback;
import com.dordevex.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

public class VotingPackageActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.vote_btn)
    Button voteBtn;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.number)
    TextView consNumber;
    /**
     * Dim overlay behind the sliders, the loader and the card form. Several close paths check
     * whether the other slider is still visible before hiding it, so closing one panel does not
     * undim another.
     */
    @BindView(R.id.dim)
    View dim;
    @BindView(R.id.payment_options)
    View paymentView;
    @BindView(R.id.strip_dialog)
    View stripeDialog;
    @BindView(R.id.package_recycler)
    RecyclerView packageRecycler;
    /**
     * Full-screen loader shown while a verification request is pending. loadingMessage is set only
     * for the free vote.
     */
    @BindView(R.id.loader)
    LinearLayout loader;
    @BindView(R.id.loading_message)
    TextView loadingMessage;
    VotingPackageRecyclerAdapter packageAdapter;
    /**
     * Sends the per-provider verification requests and exposes the LiveData that each
     * handle...Response method observes.
     */
    VerificationViewModel verificationViewModel;
    /**
     * Detached copy of every VotingPackage in Realm. selectedPosition indexes into this list, and
     * the vote button treats index 0 as the free vote.
     */
    List<VotingPackage> votingPackages;
    Contestant contestantData;
    String authHeader;
    SlideUp stripeSlider;
    SlideUp paymentSlider;
    /**
     * Kept from the IME callback so that handleImePayResponseData can pass it to the error dialog,
     * which has no other way to reach the transaction ID.
     */
    String imeTransactionId;
    /**
     * -1 means no package has been picked yet. The vote button refuses to go on until the adapter
     * callback sets a position.
     */
    int selectedPosition = -1;
    /**
     * Created again with the current publishable key each time the card option is picked.
     */
    Stripe stripe;
    private Boolean freeVote;

    private SharedPreferences sharedPreferences;
    /**
     * Set once the free vote request is sent. showSuccessDialog then rewrites the stored packages
     * in Realm.
     */
    private boolean freeUsed = false;
    private Realm realm;
    private User user;
    /**
     * Spinner inside the payment sheet. It is assigned only in handleSlideUp, which is why the
     * credential callback checks it for null.
     */
    private ProgressBar progressBar;
    /**
     * Read from the launching intent. It decides where the success dialog's OK button sends the
     * user.
     */
    private Boolean fromHome;

    private Config config;
    private String programTitle;
    private String productName;
    /**
     * amount, productId and productName are rebuilt in handleSlideUp each time the payment sheet
     * is filled. Every provider branch and the retry dialog reuse them. emailAdd comes from
     * whichever email field the user last submitted.
     */
    private String amount, emailAdd;
    private String productId;
    private EsewaSuccess esewaSuccess;
    /**
     * These provider settings start empty and are filled by getPaymentCredentials. A provider is
     * offered only when its status flag came back true.
     */
    private String ESEWA_MERCHANT_ID = "";
    private String ESEWA_SECRET_KEY = "";
    private String ESEWA_CALLBACK = "";
    private String ESEWA_ENVIRONMENT = "";
    private String KHALTI_PUBLISHABLE_KEY = "";

    /**
     * IME Pay login and URL values, copied from the credential response and passed unchanged to
     * performPaymentV1.
     */
    private String IME_MERCHANT_CODE = "";
    private String IME_MERCHANT_NAME = "";
    private String IME_CALLBACK_URL = "";
    private String IME_DELIVERY_URL = "";
    private String IME_MODULE = "";
    private String IME_USERNAME = "";
    private String IME_PASSWORD = "";
    private ENVIRONMENT IME_ENVIRONMENT;

    private String PRABHU_MERCHANT_ID = "";
    private String PRABHU_MERCHANT_PASSWORD = "";
    /**
     * 0 for a production environment and 1 otherwise, as mapped in getPaymentCredentials. This is
     * the integer the PrabhuSdk constructor receives.
     */
    private int PRABHU_ENVIRONMENT;

    String STRIPE_PUBLISHABLE_KEY ="";
    /**
     * Minimum gap, in whole minutes, between card payments on this device. It is compared in
     * isStripeAvailableForNextTransaction.
     */
    int waitTimeForStripe;
    /**
     * One flag per provider. handleSlideUp adds a payment tile only for the flags that are true.
     */
    private boolean esewaStatus, khaltiStatus, imeStatus, prabhuStatus, stripeStatus, fonePayStatus;
    /**
     * Request key sent with the credential call. onCreate builds it from a timestamped value that
     * is base64-encoded twice.
     */
    private String finalKey;


    /**
     * Get payment credentials from server.
     **/
    private void getPaymentCredentials() {
        // Runs the request on the IO scheduler and delivers results on the main thread, because
        // the callbacks touch views and fields that UI code reads.
        ApiManager.getAdapter_V1()
                .create(VerificationApiInterface.class)
                .getPaymentCredentials(finalKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<CredentialResponseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<CredentialResponseData> response) {
                        // The spinner is hidden for any response code. It can still be null if
                        // handleSlideUp has not run yet.
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // Only a 200 marks the credentials as loaded. Any other code leaves
                        // credentialsLoaded false, so the next handleSlideUp call fetches again. A
                        // 200 with no body still counts as loaded, which leaves every provider
                        // flag false and the sheet empty.
                        if (response.code() == 200) {
                            credentialsLoaded = true;
                            if (response.body() != null) {
                                // Each provider block is optional. A missing block leaves that
                                // provider's fields and flag at their earlier values.
                                if (response.body().getEsewa() != null) {
                                    esewaStatus = response.body().getEsewa().getStatus();
                                    ESEWA_MERCHANT_ID = response.body().getEsewa().getMerchantKey();
                                    ESEWA_SECRET_KEY = response.body().getEsewa().getMerchantSecret();
                                    ESEWA_CALLBACK = response.body().getEsewa().getCallBackUrl();
                                    // The environment string is mapped to the value the eSewa
                                    // configuration expects: "production", in any letter case,
                                    // gives "live", and any other text gives "test".
                                    // getEnvironment must return a non-null string here.
                                    if (response.body().getEsewa().getEnvironment().toLowerCase().equalsIgnoreCase("production"))
                                        ESEWA_ENVIRONMENT = "live";
                                    else
                                        ESEWA_ENVIRONMENT = "test";
                                }
                                if (response.body().getKhalti() != null) {
                                    khaltiStatus = response.body().getKhalti().getStatus();
                                    KHALTI_PUBLISHABLE_KEY = response.body().getKhalti().getMerchantKey();
                                }
                                if (response.body().getImepay() != null) {
                                    Imepay imepay = response.body().getImepay();
                                    imeStatus = imepay.getStatus();
                                    IME_USERNAME = imepay.getUsername();
                                    IME_PASSWORD = imepay.getPassword();
                                    IME_MODULE = imepay.getModule();
                                    IME_MERCHANT_NAME = imepay.getMerchantCode();
                                    IME_MERCHANT_CODE = imepay.getMerchantCode();
                                    IME_CALLBACK_URL = imepay.getCallBackUrl();
                                    IME_DELIVERY_URL = imepay.getDeliveryUrl();
                                    // Same mapping as for eSewa, but into the IME SDK's
                                    // ENVIRONMENT enum.
                                    if (imepay.getEnvironment().toLowerCase().equalsIgnoreCase("production"))
                                        IME_ENVIRONMENT = ENVIRONMENT.LIVE;
                                    else
                                        IME_ENVIRONMENT = ENVIRONMENT.TEST;
                                }
                                if (response.body().getPrabhupay() != null) {
                                    Prabhupay prabhupay = response.body().getPrabhupay();
                                    prabhuStatus = prabhupay.getStatus();
                                    PRABHU_MERCHANT_ID = prabhupay.getMerchantCode();
                                    PRABHU_MERCHANT_PASSWORD = prabhupay.getPassword();
                                    // "production" maps to 0 and anything else to 1. The other
                                    // values in this block are passed to PrabhuSdk as they are.
                                    if (prabhupay.getEnvironment().toLowerCase().equalsIgnoreCase("production"))
                                        PRABHU_ENVIRONMENT = 0;
                                    else
                                        PRABHU_ENVIRONMENT = 1;
                                }

                                if (response.body().getStripe() != null) {
                                    stripeStatus = response.body().getStripe().getStatus();
                                    STRIPE_PUBLISHABLE_KEY = response.body().getStripe().getApiKey();
                                    // Read together with the key so the wait rule is known before
                                    // the card option can be used.
                                    waitTimeForStripe = response.body().getStripe().getWaitTimeForStripe();
                                }

                                if (response.body().getFonepay() != null) {
                                    fonePayStatus = response.body().getFonepay().getStatus();
                                }
                                // If the user tapped Vote before the credentials arrived, rebuild
                                // the sheet now that the flags are set.
                                if (slideUpPending)
                                    handleSlideUp();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String errorMessage;
                        // Maps the failure type to a user-facing message from LinkConfig. Any
                        // other throwable gets a generic timeout text.
                        if (e instanceof HttpException)
                            errorMessage = LinkConfig.ERROR_HTTP_EXCEPTION;
                        else if (e instanceof UnknownHostException)
                            errorMessage = LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION;
                        else if (e instanceof SocketTimeoutException)
                            errorMessage = LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION;
                        else if (e instanceof ConnectException)
                            errorMessage = LinkConfig.ERROR_CONNECT_EXCEPTION;
                        else
                            errorMessage = "TIME OUT Please check you connection.";
                        // The sheet is closed only when it is waiting on this request, so the user
                        // is not left with an endless spinner. progressBar is set here because
                        // slideUpPending becomes true only inside handleSlideUp.
                        if (slideUpPending) {
                            progressBar.setVisibility(View.GONE);
                            paymentSlider.hide();
                            dim.setVisibility(View.GONE);
                        }
                        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText(errorMessage).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * handle PaymentSlider
     */
    boolean credentialsLoaded = false;
    /**
     * credentialsLoaded turns true on the first 200 credential response. slideUpPending records
     * that the sheet was opened before that, so the response handler calls handleSlideUp again.
     */
    boolean slideUpPending = false;

    /**
     * Fills the payment sheet. Before the credentials exist, it only shows a spinner and starts a
     * fetch. Once they are loaded, it builds the provider tiles, derives amount, productId and
     * productName from the selected package, and wires the tile clicks. selectedPosition must be a
     * valid index, which the vote button ensures before calling.
     */
    private void handleSlideUp() {
        ImageView closePayment = paymentView.findViewById(R.id.close_dialog);
        RelativeLayout payments = paymentView.findViewById(R.id.payments);
        RecyclerView recyclerViewPayments = paymentView.findViewById(R.id.recycler_view);
        progressBar = paymentView.findViewById(R.id.progress);
        if (!credentialsLoaded) {
            slideUpPending = true;
            payments.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            getPaymentCredentials();
        } else {
            progressBar.setVisibility(View.GONE);
            payments.setVisibility(View.VISIBLE);
            recyclerViewPayments.setHasFixedSize(true);
            // Two tiles per row.
            recyclerViewPayments.setLayoutManager(new GridLayoutManager(VotingPackageActivity.this, 2));
            // The same RecyclerView is reused every time the sheet opens, so the divider is added
            // only once.
            if (recyclerViewPayments.getItemDecorationCount() == 0)
                recyclerViewPayments.addItemDecoration(new DividerItemDecoration(VotingPackageActivity.this, DividerItemDecoration.HORIZONTAL));

            // Tile order is fixed: card, eSewa, Khalti, IME Pay, Prabhu Pay, Fonepay. The names
            // set here are the keys matched later in the click handler and in showEmailDialog, so
            // renaming one breaks its route.
            List<PaymentList> paymentLists = new ArrayList<>();
            if (stripeStatus) {
                PaymentList paymentList = new PaymentList();
                paymentList.setName("Credit Card \n(International Pay)");
                paymentList.setImage(R.drawable.creditcard);
                paymentLists.add(paymentList);
            }
            if (esewaStatus) {
                PaymentList paymentList = new PaymentList();
                paymentList.setName("Esewa");
                paymentList.setImage(R.drawable.esewa);
                paymentLists.add(paymentList);
            }
            if (khaltiStatus) {
                PaymentList paymentList = new PaymentList();
                paymentList.setName("Khalti");
                paymentList.setImage(R.drawable.khalti);
                paymentLists.add(paymentList);
            }
            if (imeStatus) {
                PaymentList paymentList = new PaymentList();
                paymentList.setName("IME Pay");
                paymentList.setImage(R.drawable.imepay);
                paymentLists.add(paymentList);
            }
            if (prabhuStatus) {
                PaymentList paymentList = new PaymentList();
                paymentList.setName("Prabhu Pay");
                paymentList.setImage(R.drawable.prabhu_pay);
                paymentLists.add(paymentList);
            }
            if (fonePayStatus) {
                PaymentList paymentList = new PaymentList();
                paymentList.setName("Fonepay");
                paymentList.setImage(R.drawable.fonepay_logo);
                paymentLists.add(paymentList);
            }
            // The package price as text. It is passed as-is to eSewa and IME Pay.
            amount = String.valueOf(votingPackages.get(selectedPosition).getPrice());
            // An empty authHeader means the user has no token, so the id gets a guest marker
            // instead of the user id. The random suffix ranges from 10000 to 109998, because
            // nextInt(99999) yields 0 to 99998.
            if(authHeader.equalsIgnoreCase(""))
                productId = programTitle + "_V" + votingPackages.get(selectedPosition).getVoteId() + "_C" + contestantData.getId() + "_P" + votingPackages.get(selectedPosition).getId() + "_guest_" + (new Random().nextInt(99999) + 10000);
            else
                productId = programTitle + "_V" + votingPackages.get(selectedPosition).getVoteId() + "_C" + contestantData.getId() + "_P" + votingPackages.get(selectedPosition).getId() + "_U" + user.getUserId() + "_" + (new Random().nextInt(99999) + 10000);
            // Removes all whitespace. For title "Big Show", vote 3, contestant 12, package 5, user
            // 7 and a random of 0, "Big Show_V3_C12_P5_U7_10000" becomes
            // "BigShow_V3_C12_P5_U7_10000".
            productId = productId.replaceAll("\\s+", "");
            // Unlike productId, the name keeps its spaces and is shown to the user by the wallet
            // SDKs.
            productName = programTitle + " - " + votingPackages.get(selectedPosition).getDescription();
            recyclerViewPayments.setAdapter(new PaymentRecyclerAdapter(paymentLists, VotingPackageActivity.this, new PaymentRecyclerAdapter.OnPaymentClickListener() {
                @Override
                public void paymentItemClick(PaymentList paymentList) {
                    // Every option needs the network, so this check runs before any SDK is opened.
                    if (!NetworkUtil.isConnected(VotingPackageActivity.this)) {
                        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText("Internet Connection is not available.").show();
                        return;
                    } else
                        if(paymentList.getName().toLowerCase().contains("international")) {
                            // Enforces the device-wide gap since the last successful card payment,
                            // which is stored in SharedPreferences.
                            if(!isStripeAvailableForNextTransaction()) {
                                Utils.initializeSnackBar(paymentSlider.getSliderView()).setText("For card payment, you need to make transaction after " + waitTimeForStripe + " mins of previous transaction.").show();
                                return;
                            } else {
                                // A new Stripe client is made with the key loaded from the server.
                                // The card slider then replaces the payment sheet before the form
                                // is wired.
                                stripe = new Stripe(VotingPackageActivity.this,STRIPE_PUBLISHABLE_KEY);
                                stripeSlider.show();
                                paymentSlider.hide();
                                handleStripeViews();
                                return;
                            }
                        }
                    // All wallet options collect an email address before their SDK starts.
                    showEmailDialog(paymentList);
                }
            }));
            closePayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the card slider is up, this close button does nothing, so the dim
                    // stays under the card form.
                    if (!stripeSlider.isVisible()) {
                        paymentSlider.hide();
                        dim.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


    /**
     * Asks for an email address, then launches the chosen provider. c must be one of the tiles
     * built in handleSlideUp, because the branches compare its lowercased name with those labels.
     * Guests see an empty field, and other users get their stored email when it is not empty.
     */
    final void showEmailDialog(final PaymentList c){
        final Dialog dialog = new Dialog(VotingPackageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup_email);
        dialog.setCancelable(false);
        dialog.show();
        // The dialog takes the screen width divided by 1.2, so a 1080 px wide screen gives 900 px.
        dialog.getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels / 1.2), FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        final EditText emailField = dialog.findViewById(R.id.email);
        Button continueBtn = dialog.findViewById(R.id.continue_btn);
        ImageView closeBtn = dialog.findViewById(R.id.close_btn);
        if (!user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            if (!user.getUserEmail().isEmpty())
                emailField.setText(user.getUserEmail());
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the provider starts. emailAdd is kept for the later
                // verification call.
                dialog.dismiss();
                emailAdd = emailField.getText().toString();
                if(c.getName().toLowerCase().equalsIgnoreCase("esewa")) {
                    // eSewa runs as its own activity. Its result arrives in onActivityResult under
                    // request code 200.
                    ESewaConfiguration eSewaConfiguration = new ESewaConfiguration()
                            .clientId(ESEWA_MERCHANT_ID)
                            .secretKey(ESEWA_SECRET_KEY)
                            .environment(ESEWA_ENVIRONMENT);
                    final ESewaPayment eSewaPayment = new ESewaPayment(amount, productName, productId, ESEWA_CALLBACK);
                    Intent intent = new Intent(VotingPackageActivity.this, ESewaPaymentActivity.class);
                    intent.putExtra("com.esewa.android.sdk.payment", eSewaPayment);
                    intent.putExtra("com.esewa.android.sdk.config", eSewaConfiguration);
                    startActivityForResult(intent, 200);
                    paymentSlider.hide();
                    dim.setVisibility(View.GONE);
                } else if(c.getName().toLowerCase().equalsIgnoreCase("khalti")){
                    // Khalti takes the amount in paisa, so a price of 50 becomes 5000. intValue
                    // drops any fraction before the multiply, so 49.5 becomes 4900.
                    config = new Config.Builder(KHALTI_PUBLISHABLE_KEY, productId, productName, (long) (votingPackages.get(selectedPosition).getPrice().intValue() * 100), new OnCheckOutListener() {
                        @Override
                        public void onError(String action, Map<String, String> errorMap) {
                            Toast.makeText(VotingPackageActivity.this, "Error " + errorMap, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Map<String, Object> data) {
                            // The amount echoed back in the success data is what gets verified,
                            // not the package price.
                            int finalAmount = (Integer) data.get("amount");

                            // Touches are blocked while verification is pending. The
                            // handle...Response observers clear this flag.
                            getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Verification starts two seconds after the SDK reports success, while
                            // the loader and dim below are shown at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verificationViewModel.getKhaltiVerification(authHeader, votingPackages.get(selectedPosition).getVoteId()
                                            , contestantData.getId(), votingPackages.get(selectedPosition).getNoOfVotes(), (String) data.get("product_name"), (String) data.get("product_identity"), finalAmount, (String)data.get("token"), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                                    // The token is passed on so that a failed verification can
                                    // show it in the error dialog.
                                    handleKhaltiResponse((String)data.get("token"));
                                }
                            }, 2000);
                            loader.setVisibility(View.VISIBLE);
                            dim.setVisibility(View.VISIBLE);
                        }
                    }).build();
                    KhaltiCheckOut khaltiCheckOut = new KhaltiCheckOut(VotingPackageActivity.this, config);
                    paymentSlider.hide();
                    dim.setVisibility(View.GONE);
                    khaltiCheckOut.show();
                } else if(c.getName().toLowerCase().equalsIgnoreCase("ime pay")) {
                    paymentSlider.hide();
                    dim.setVisibility(View.GONE);
                    IMEPayment imePayment = new IMEPayment(VotingPackageActivity.this, IME_ENVIRONMENT);
                    imePayment.performPaymentV1(IME_MERCHANT_CODE, IME_MERCHANT_NAME, IME_CALLBACK_URL, IME_DELIVERY_URL, amount, productId, IME_MODULE, IME_USERNAME, IME_PASSWORD, new IMEPaymentCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1, String s2,String s3, String transactionId) {
                            // Status 100 is treated as paid. Status 101 shows the SDK's message,
                            // and any other code does nothing.
                            if (i == 100) {
                                getWindow().setFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // Saved before the delayed call so the error dialog can show it
                                // later.
                                imeTransactionId = transactionId;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        verificationViewModel.getImePayVerification(authHeader, votingPackages.get(selectedPosition).getVoteId()
                                                , contestantData.getId(), transactionId, votingPackages.get(selectedPosition).getNoOfVotes(), String.valueOf(votingPackages.get(selectedPosition).getPrice()), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                                        handleImePayResponseData();


                                    }
                                }, 2000);
                                loader.setVisibility(View.VISIBLE);
                                dim.setVisibility(View.VISIBLE);
                            }
                            if (i == 101) {
                                Snackbar.make(findViewById(android.R.id.content), s, Snackbar.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onTransactionCancelled(String s) {

                        }
                    });
                } else if(c.getName().toLowerCase().equalsIgnoreCase("prabhu pay")) {
                    paymentSlider.hide();
                    dim.setVisibility(View.GONE);
                    // Prabhu Pay receives productId as the order reference. The same id is later
                    // sent for verification and shown on failure.
                    new PrabhuSdk(VotingPackageActivity.this, PRABHU_ENVIRONMENT, PRABHU_MERCHANT_ID, PRABHU_MERCHANT_PASSWORD, productId, String.valueOf(votingPackages.get(selectedPosition).getPrice()), productName, new PrabhuSdk.PrabhuCallBack() {
                        @Override
                        public void onSuccess(HashMap<String, String> success) {
                            getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verificationViewModel.getPrabhuPayVerification(authHeader, votingPackages.get(selectedPosition).getVoteId()
                                            , contestantData.getId(), productId, votingPackages.get(selectedPosition).getNoOfVotes(), String.valueOf(votingPackages.get(selectedPosition).getPrice()), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                                    handlePrabhuPayResponse(productId);
                                }
                            }, 2000);
                            loader.setVisibility(View.VISIBLE);
                            dim.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(HashMap<String, String> error) {

                        }
                    });
                } else if(c.getName().toLowerCase().equalsIgnoreCase("fonepay")) {
                    paymentSlider.hide();
                    dim.setVisibility(View.GONE);
                    // Fonepay is handed to FonePay with its own reference, made of "Vote_", the
                    // current time in milliseconds and a random number from 10000 to 109998. No
                    // touch block or delayed verification is set up here.
                    new FonePay(VotingPackageActivity.this).performVotingPurchase(authHeader, votingPackages.get(selectedPosition).getVoteId(),
                            contestantData.getId(), contestantData.getRoundId(), contestantData.getContestantNo(), productId, productName,
                            votingPackages.get(selectedPosition).getNoOfVotes(), votingPackages.get(selectedPosition).getPrice(), "Vote_" + System.currentTimeMillis() + (new Random().nextInt(99999) + 10000), emailAdd);
                }

            }
        });

    }


    /**
     * Observes Khalti verification results. A 200 shows the success dialog. Anything else opens
     * the error dialog with the token and the "khalti" tag, which keeps the retry button hidden.
     */
    private void handleKhaltiResponse(String responseId) {
        verificationViewModel.getKhaltiDataFromModel().observe(this, new androidx.lifecycle.Observer<EsewaVerificationAndBalanceUpdateData>() {
            @Override
            public void onChanged(EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loader.setVisibility(View.GONE);
                dim.setVisibility(View.GONE);
                if (esewaVerificationAndBalanceUpdateData.getResponseCode() == 200) {
                    showSuccessDialog();
                } else {
                    handleEsewaError(responseId, "khalti");
                }
            }
        });
    }

    /**
     * Same pattern for Prabhu Pay. The "prabhu" tag lets the error dialog's retry resend the
     * Prabhu verification with the same reference.
     */
    private void handlePrabhuPayResponse(String responseId) {
        verificationViewModel.getPrabhuPayDataFromModel().observe(this, new androidx.lifecycle.Observer<EsewaVerificationAndBalanceUpdateData>() {
            @Override
            public void onChanged(EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loader.setVisibility(View.GONE);
                dim.setVisibility(View.GONE);
                if (esewaVerificationAndBalanceUpdateData.getResponseCode() == 200) {
                    showSuccessDialog();
                } else {
                    handleEsewaError(responseId, "prabhu");
                }
            }
        });
    }

    /**
     * Same pattern for IME Pay. The error dialog gets imeTransactionId, which was saved in the IME
     * success callback before verification started.
     */
    private void handleImePayResponseData(){
        verificationViewModel.getImePayDataFromModel().observe(this, new androidx.lifecycle.Observer<EsewaVerificationAndBalanceUpdateData>() {
            @Override
            public void onChanged(EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loader.setVisibility(View.GONE);
                dim.setVisibility(View.GONE);
                if (esewaVerificationAndBalanceUpdateData.getResponseCode() == 200) {
                    showSuccessDialog();
                } else {
                    handleEsewaError(imeTransactionId, "ime");
                }
            }
        });
    }

    /**
     * Whole minutes since the last successful card payment must exceed waitTimeForStripe. With a
     * wait of 10, a payment made 10 min 59 s ago gives 10 by integer division and is refused,
     * while one made 11 minutes ago passes. With nothing stored, the default of 0 gives a very
     * large gap, so the first card payment is allowed.
     */
    final boolean isStripeAvailableForNextTransaction() {
        long lastTransactionTime = sharedPreferences.getLong("stripeLastTransaction",0);
        long minsFromLastTransaction = (System.currentTimeMillis() -lastTransactionTime)/(60*1000);
        return minsFromLastTransaction > waitTimeForStripe ;
    }

    /**
     * Prepares the card form: an email hint by user type, a fixed amount, and the proceed and
     * close handlers. The card slider must already be shown and stripe created, as the tile click
     * does before calling.
     */
    final void handleStripeViews() {
        ImageView closeStripeDialog = stripeDialog.findViewById(R.id.close_btn);
        CardMultilineWidget cardInputWidget = stripeDialog.findViewById(R.id.card_input_widget);
        EditText amount = stripeDialog.findViewById(R.id.amount);
        Button proceedStripeBtn = stripeDialog.findViewById(R.id.proceed_btn);
        EditText emailField = stripeDialog.findViewById(R.id.email);
        ProgressBar stripeProgress = stripeDialog.findViewById(R.id.progressBar);

        if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST)) {
            emailField.setHint("Email Address (Required)");
        } else {
            emailField.setHint("Email Address (Optional)");
            emailField.setText(user.getUserEmail());
        }

        // Card payments below 100 are charged with the package priced at 100
        int finalPosition = selectedPosition;
        if(votingPackages.get(finalPosition).getPrice().intValue()<100) {
            for(int i=0;i<votingPackages.size();i++) {
                if(votingPackages.get(i).getPrice().intValue() ==100) {
                    finalPosition = i;
                }
            }
        }

        // The field shows the price that will be charged, and the user cannot edit it.
        amount.setText(String.valueOf(votingPackages.get(finalPosition).getPrice()));
        amount.setEnabled(false);

        closeStripeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dim stays if the payment sheet is still open underneath.
                stripeSlider.hide();
                if (!paymentSlider.isVisible())
                    dim.setVisibility(View.GONE);
            }
        });

        // Effectively final copy, so the click and token callbacks can read the adjusted position.
        // Their vote id, price and vote count all come from this package, not from
        // selectedPosition.
        int finalPosition1 = finalPosition;
        proceedStripeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests must enter an email. The pattern check then runs for every user type, so
                // any text that does not look like an address, empty included, stops here.
                if (user.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_GUEST) && emailField.getText().toString().isEmpty()) {
                    emailField.requestFocus();
                    Utils.initializeSnackBar(emailField).setText("Email address is mandatory").show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                    emailField.requestFocus();
                    Utils.initializeSnackBar(emailField).setText("Email address is invalid").show();
                } else {
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(proceedStripeBtn.getWindowToken(), 0);
                    emailAdd = emailField.getText().toString();
                    // Inputs are locked during the card checks. Each failure branch below unlocks
                    // them again.
                    cardInputWidget.setEnabled(false);
                    proceedStripeBtn.setEnabled(false);
                    closeStripeDialog.setEnabled(false);
                    Card card = cardInputWidget.getCard();
                    // A null card reopens the form with an error and sends nothing.
                    if (card == null) {
                        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText("Invalid Card Data").show();
                        cardInputWidget.setEnabled(true);
                        proceedStripeBtn.setText("Proceed");
                        proceedStripeBtn.setEnabled(true);
                        closeStripeDialog.setEnabled(true);
                        return;
                    }

                    // Only the number and CVC are checked locally before a token is requested.
                    if (card.validateNumber() && card.validateCVC()) {
                        stripeProgress.setVisibility(View.VISIBLE);
                        proceedStripeBtn.setText("Verifying Card..");
                        stripe.createToken(
                                    card,
                                    new TokenCallback() {
                                        public void onSuccess(Token token) {
                                            paymentSlider.hide();
                                            proceedStripeBtn.setText("Processing..");
                                            // The server receives the token id, not the card data,
                                            // together with the adjusted package.
                                            verificationViewModel.getStripeVerification(authHeader, token.getId(), votingPackages.get(finalPosition1).getVoteId() , contestantData.getId(), votingPackages.get(finalPosition1).getPrice(), votingPackages.get(finalPosition1).getNoOfVotes(), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                                            verificationViewModel.getStripeDataFromModel().observe(VotingPackageActivity.this, new androidx.lifecycle.Observer<EsewaVerificationAndBalanceUpdateData>() {
                                                @Override
                                                public void onChanged(EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData) {
                                                    if (esewaVerificationAndBalanceUpdateData.getResponseCode() == 200) {
                                                        stripeProgress.setVisibility(View.GONE);
                                                        stripeSlider.hide();
                                                        dim.setVisibility(View.GONE);
                                                        // The time of this successful payment starts the
                                                        // wait enforced by
                                                        // isStripeAvailableForNextTransaction.
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putLong("stripeLastTransaction",System.currentTimeMillis());
                                                        editor.apply();
                                                        showSuccessDialog();
                                                    }
                                                    else {
                                                        // On failure, the server's error text is shown and
                                                        // the form is unlocked for another try.
                                                        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText(esewaVerificationAndBalanceUpdateData.getError()).show();
                                                        stripeProgress.setVisibility(View.GONE);
                                                        cardInputWidget.setEnabled(true);
                                                        proceedStripeBtn.setText("Proceed");
                                                        proceedStripeBtn.setEnabled(true);
                                                        closeStripeDialog.setEnabled(true);
                                                    }
                                                }
                                            });
                                        }
                                        public void onError(Exception e) {
                                            // A token failure shows the SDK's message and unlocks
                                            // the card field and proceed button.
                                            Snackbar.make(findViewById(android.R.id.content), e.getLocalizedMessage(), Snackbar.LENGTH_SHORT).show();
                                            stripeProgress.setVisibility(View.GONE);
                                            cardInputWidget.setEnabled(true);
                                            proceedStripeBtn.setText("Proceed");
                                            proceedStripeBtn.setEnabled(true);
                                        }
                                    }
                            );
                    } else {
                        Utils.initializeSnackBar(findViewById(android.R.id.content)).setText("Error Validating Card,Please check your card details and try again.").show();
                        stripeProgress.setVisibility(View.GONE);
                        cardInputWidget.setEnabled(true);
                        proceedStripeBtn.setText("Proceed");
                        proceedStripeBtn.setEnabled(true);
                        closeStripeDialog.setEnabled(true);
                    }
                }

            }
        });
    }

    /**
     * Binds views, builds the request key, reads the stored user, starts the credential fetch, and
     * fills the contestant header and package list. The launching intent must carry the extras
     * contestant, freeVote, fromHome and title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_package_activity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("Voting Packages");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The key is the base64 of this string plus the current time. The time is then appended
        // again and the whole value encoded a second time.
        String encodeByte = "YOUR_APP_KEY" + System.currentTimeMillis();
        String auth = Base64.encodeToString(encodeByte.getBytes(), Base64.NO_WRAP);
        finalKey = Base64.encodeToString((auth + System.currentTimeMillis()).getBytes(), Base64.NO_WRAP);

        realm = Realm.getDefaultInstance();
        user = RealmRead.findUser(realm);
        // An empty token leaves authHeader empty, which handleSlideUp treats as a guest. Otherwise
        // the token is sent as a Bearer header.
        if (user.getToken().equalsIgnoreCase(""))
            authHeader = "";
        else
            authHeader = "Bearer " + user.getToken();

        verificationViewModel = ViewModelProviders.of(this).get(VerificationViewModel.class);
        // The credentials are fetched early so the payment sheet can usually be built as soon as
        // Vote is tapped.
        getPaymentCredentials();

        sharedPreferences = getSharedPreferences(LinkConfig.SHARED_PREFERENCES,Context.MODE_PRIVATE);
        // Both sliders start hidden at the bottom of the screen.
        paymentSlider = new SlideUpBuilder(paymentView)
                .withStartGravity(Gravity.BOTTOM)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        stripeSlider = new SlideUpBuilder(stripeDialog)
                .withStartGravity(Gravity.BOTTOM)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        contestantData = getIntent().getExtras().getParcelable("contestant");
        freeVote = getIntent().getExtras().getBoolean("freeVote");
        // copyFromRealm returns unmanaged objects, so the list can be read and changed outside a
        // Realm transaction.
        votingPackages = realm.copyFromRealm(realm.where(VotingPackage.class).findAll());
        fromHome = getIntent().getExtras().getBoolean("fromHome");
        programTitle = getIntent().getExtras().getString("title");

        name.setText(contestantData.getName());
        // Two-digit numbers are shown as they are, and any other length gets a leading zero: 7
        // becomes 07, 12 stays 12, and 123 becomes 0123.
        if (contestantData.getContestantNo().toString().length() == 2) {
            consNumber.setText(String.valueOf(contestantData.getContestantNo()));
        } else {
            consNumber.setText("0" + contestantData.getContestantNo());
        }
        Picasso.get()
                .load(contestantData.getPhoto())
                .placeholder(R.drawable.placeholder_voting)
                .into(image);

        packageRecycler.setHasFixedSize(true);
        packageRecycler.setLayoutManager(new LinearLayoutManager(VotingPackageActivity.this, RecyclerView.VERTICAL, false));
        packageAdapter = new VotingPackageRecyclerAdapter(this, votingPackages, freeVote, new VotingPackageRecyclerAdapter.PriceClickListener() {
            @Override
            public void onPriceSelected(int position) {
                // Only records the choice. The vote button acts on it.
                selectedPosition = position;
            }
        });
        packageRecycler.setAdapter(packageAdapter);

        voteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selection shows a prompt, index 0 sends a free vote, and any other index
                // opens the payment sheet.
                if (selectedPosition < 0) {
                    Utils.initializeSnackBar(findViewById(android.R.id.content)).setText("Please select any one package to continue").show();
                } else if (selectedPosition == 0) {
                    // The first package is the free vote
                    dim.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.VISIBLE);
                    loadingMessage.setText("Processing the request...");
                    // A free vote sends the fixed method "free" plus device info and needs no
                    // payment.
                    verificationViewModel.getFreeVerification(authHeader, votingPackages.get(selectedPosition).getVoteId(), contestantData.getId(), "free", votingPackages.get(selectedPosition).getNoOfVotes(), contestantData.getContestantNo(), contestantData.getRoundId(), Utils.fetchDeviceInfo(), contestantData.getName(), contestantData.getRoundName());
                    // Marks the free vote so that showSuccessDialog rewrites the stored packages.
                    freeUsed = true;
                    handleFreeVoteResponse();
                } else {
                    // The sheet is shown first, then filled, or left with a spinner while the
                    // credentials load.
                    paymentSlider.show();
                    dim.setVisibility(View.VISIBLE);
                    handleSlideUp();
                }
            }
        });
    }

    /**
     * Handles results from the eSewa activity, under request code 200, and from the Fonepay flow,
     * under LinkConfig.FONEPAY_REQUEST_CODE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // The confirmation extra is JSON, parsed into EsewaSuccess. Its reference id is
                // what the server verifies.
                String proofOfPayment=data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
                Timber.d("Proof of Payment:"+proofOfPayment);
                Gson gson = new Gson();
                esewaSuccess= gson.fromJson(proofOfPayment,EsewaSuccess.class);
                final String referenceId = esewaSuccess.getTransactionDetails().getReferenceId();
                // Same touch block, two-second delay and immediate loader as the other wallet
                // routes.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verificationViewModel.getEsewaVerification(authHeader, votingPackages.get(selectedPosition).getVoteId(), contestantData.getId(), referenceId, votingPackages.get(selectedPosition).getNoOfVotes(), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                        handleEsewaResponseData();
                    }
                }, 2000);
                loader.setVisibility(View.VISIBLE);
                dim.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_CANCELED) {
                Utils.initializeSnackBar(findViewById(android.R.id.content)).setText("Your transaction has been cancelled.").show();
            } else if (resultCode == 2) {
                String proofOfPayment=data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
                Timber.d("Proof of Payment:"+proofOfPayment);
            }
        }

        if(requestCode == LinkConfig.FONEPAY_REQUEST_CODE)  {
            // The Fonepay result carries a parcelable response. Any failure while reading it, such
            // as null data, is caught and only printed, and a non-200 response shows nothing.
            try {
                EsewaVerificationAndBalanceUpdateData verificationData = data.getParcelableExtra("response");
                if (verificationData.getResponseCode() == 200)
                    showSuccessDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Observes eSewa verification. On failure it reads the reference id from esewaSuccess, which
     * onActivityResult set before verification started.
     */
    private void handleEsewaResponseData() {
        verificationViewModel.getEsewaDataFromModel().observe(this, new androidx.lifecycle.Observer<EsewaVerificationAndBalanceUpdateData>() {
            @Override
            public void onChanged(EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dim.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                if (esewaVerificationAndBalanceUpdateData.getResponseCode() == 200) {
                    showSuccessDialog();
                } else {
                    handleEsewaError(esewaSuccess.getTransactionDetails().getReferenceId(), "esewa");
                }
            }
        });
    }

    /**
     * Failures show the server error in a snackbar. Free votes get no retry dialog.
     */
    private void handleFreeVoteResponse() {
        verificationViewModel.getFreeDataFromModel().observe(this, new androidx.lifecycle.Observer<EsewaVerificationAndBalanceUpdateData>() {
            @Override
            public void onChanged(EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dim.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                if (esewaVerificationAndBalanceUpdateData.getResponseCode() == 200) {
                    showSuccessDialog();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), esewaVerificationAndBalanceUpdateData.getError(), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Confirms the vote with the contestant's photo and name. The OK button decides where to go
     * next.
     */
    final void showSuccessDialog() {
        final Dialog dialog = new Dialog(VotingPackageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.voting_success);
        dialog.setCancelable(false);
        dialog.show();
        // The width is the screen width divided by 1.3, so a 1080 px screen gives 830 px.
        dialog.getWindow().setLayout((int) ((double) getResources().getDisplayMetrics().widthPixels / 1.3), FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView title = dialog.findViewById(R.id.topup_header);
        TextView message = dialog.findViewById(R.id.topup_message);
        Button ok = dialog.findViewById(R.id.topup_ok);
        ImageView imageView = dialog.findViewById(R.id.image);

        // The photo is loaded only when a non-empty URL exists. Otherwise the layout's own image
        // stays.
        if (contestantData.getPhoto() != null && !contestantData.getPhoto().equalsIgnoreCase(""))
            Picasso.get().load(contestantData.getPhoto()).placeholder(R.drawable.place_holder_auto).into(imageView);

        title.setText("Voting Successful");
        message.setText("Thank you for voting " + contestantData.getName());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Screens not opened from home return to VotingDetailActivity on a cleared task,
                // and this activity finishes. Otherwise MainActivity is started on top.
                if (!fromHome) {
                    Intent intent = new Intent(VotingPackageActivity.this, VotingDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(VotingPackageActivity.this, MainActivity.class));
                }
            }
        });
        // After a free vote, the stored packages are replaced by the in-memory list in one
        // transaction: every VotingPackage is deleted, then the list is inserted.
        if (freeUsed)
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(VotingPackage.class);
                    realm.insertOrUpdate(votingPackages);
                }
            });
    }

    /**
     * Shows the transaction id with a retry button for every provider except khalti. provider must
     * be esewa, ime, prabhu or khalti to match the retry branches.
     */
    final void handleEsewaError(final String transactionId, final String provider) {
        final Dialog dialog = new Dialog(VotingPackageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_topup_verify);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView title = dialog.findViewById(R.id.topup_header);
        TextView message = dialog.findViewById(R.id.topup_message);
        Button ok = dialog.findViewById(R.id.topup_ok);
        Button retry = dialog.findViewById(R.id.topup_retry);
        // The retry button is shown for every tag except khalti.
        if(!provider.equalsIgnoreCase("khalti")) {
            retry.setVisibility(View.VISIBLE);
        }

        title.setText("Verification Error!");
        // The transaction id is shown so the user can quote it to support.
        message.setText("Sorry! We couldn't verify your transaction. Please note your transaction ID (" + transactionId + ") and contact our customer support. Thank You.");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                loader.setVisibility(View.VISIBLE);
                dim.setVisibility(View.VISIBLE);
                // Retry repeats the verification request that the provider's success path made,
                // then observes the result again with the same id.
                if(provider.equalsIgnoreCase("esewa")) {
                    verificationViewModel.getEsewaVerification(authHeader, votingPackages.get(selectedPosition).getVoteId(), contestantData.getId(), transactionId, votingPackages.get(selectedPosition).getNoOfVotes(), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                    handleEsewaResponseData();
                }
                if(provider.equalsIgnoreCase("ime")) {
                    verificationViewModel.getImePayVerification(authHeader, votingPackages.get(selectedPosition).getVoteId()
                            , contestantData.getId(), transactionId, votingPackages.get(selectedPosition).getNoOfVotes(), String.valueOf(votingPackages.get(selectedPosition).getPrice()), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                    handleImePayResponseData();
                }
                if(provider.equalsIgnoreCase("prabhu")){
                    verificationViewModel.getPrabhuPayVerification(authHeader, votingPackages.get(selectedPosition).getVoteId()
                            , contestantData.getId(), transactionId, votingPackages.get(selectedPosition).getNoOfVotes(), String.valueOf(votingPackages.get(selectedPosition).getPrice()), contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                    handlePrabhuPayResponse(transactionId);
                }
                // The else pairs only with this test, so the dialog closes for every provider
                // except khalti.
                if(provider.equalsIgnoreCase("khalti"))  {
                    verificationViewModel.getKhaltiVerification(authHeader, votingPackages.get(selectedPosition).getVoteId()
                            , contestantData.getId(), votingPackages.get(selectedPosition).getNoOfVotes(), productName, productId , votingPackages.get(selectedPosition).getPrice().intValue(), transactionId, contestantData.getContestantNo(), contestantData.getRoundId(), emailAdd, contestantData.getName(), contestantData.getRoundName());
                    handleKhaltiResponse(transactionId);
                } else
                    dialog.dismiss();
            }
        });
    }

    /**
     * Back closes the card slider first, then the payment sheet, and leaves the screen only when
     * neither is visible.
     */
    @Override
    public void onBackPressed() {
        if(stripeSlider.isVisible()) {
            stripeSlider.hide();
            dim.setVisibility(View.GONE);
        } else if(paymentSlider.isVisible()){
            paymentSlider.hide();
            dim.setVisibility(View.GONE);
        }
        else
            super.onBackPressed();
    }
}
