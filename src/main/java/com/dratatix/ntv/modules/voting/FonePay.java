/*
 * Starts a FonePay payment for votes and hands the returned payment page to FonePayWebActivity.
 * performVotingPurchase shows a blocking progress dialog, sends the purchase details through
 * VotingApiInterface.getFonepay on an IO thread and handles the answer on the main thread. A 200
 * body becomes the "web" extra of an activity started for result, so the outcome comes back to the
 * wrapped Activity's onActivityResult under LinkConfig.FONEPAY_REQUEST_CODE. Other status codes
 * and transport errors only end in a snackbar.
 */
package com.dratatix.ntv.modules.voting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class FonePay {
    /**
     * An Activity rather than a plain Context, because the code needs startActivityForResult and a
     * content view for snackbars.
     */
    private Activity context;

    public FonePay(Activity context) {
        this.context = context;
    }

    /**
     * Arguments reach getFonepay in a different order from this signature (tranId right after
     * packageId, contestantId near the end), so edits must keep both lists aligned.
     */
    public void performVotingPurchase(String auth,
                                         int productId,
                                         int packageId,
                                         int contestantId,
                                         int votingCount,
                                         String uid,
                                         String email,
                                         String mobile,
                                         int quantity,
                                         String tranId,
                                         String remarks) {

        // Non-cancellable so the user cannot leave it mid-request; onNext and onError both dismiss
        // it first.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Connecting to FonePay...");
        progressDialog.show();
        // subscribeOn moves the request to an IO thread; observeOn brings callbacks back to the
        // main thread, where Android requires the dialog and snackbars to be touched.
        ApiManager.getAdapter_V1().create(VotingApiInterface.class).getFonepay(auth, productId, packageId, tranId, uid, votingCount, email,
                mobile, quantity, contestantId, remarks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        progressDialog.dismiss();

                        // Only exactly 200 counts as success; any other 2xx code falls through to
                        // the generic message.
                        if (response.code() == 200) {
                            String web = null;
                            try {
                                web = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Snackbar.make(context.findViewById(android.R.id.content),
                                        "Something went wrong. Try again.", Snackbar.LENGTH_SHORT).show();
                                // Returning here keeps the web activity from starting without a
                                // page body.
                                return;
                            }
                            Intent intent = new Intent(context, FonePayWebActivity.class);
                            intent.putExtra("web", web);
                            intent.putExtra("auth", auth);
                            // The transaction id is sent as "refId", alongside the same auth token
                            // and the fixed type "voting".
                            intent.putExtra("refId", tranId);
                            intent.putExtra("type", "voting");
                            // The web activity's result arrives in the wrapped Activity's
                            // onActivityResult under FONEPAY_REQUEST_CODE, not in this class.
                            context.startActivityForResult(intent, LinkConfig.FONEPAY_REQUEST_CODE);
                        } else if (response.code() == 400) {
                            Gson gson = new Gson();
                            String json = null;
                            try {
                                // A 400 carries its JSON in errorBody; if reading fails, json
                                // stays null, Gson returns null for it and the generic message is
                                // shown.
                                json = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            FonePayError error = gson.fromJson(json, FonePayError.class);
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    error != null ? error.getMessage() : "Something went wrong. Try again.",
                                    Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    "Something went wrong. Try again.", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        e.printStackTrace();


                        // Each transport failure type gets its own LinkConfig message; any other
                        // throwable falls back to the fixed timeout text.
                        if (e instanceof HttpException) {
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    LinkConfig.ERROR_HTTP_EXCEPTION, Snackbar.LENGTH_SHORT).show();

                        } else if (e instanceof UnknownHostException) {
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION, Snackbar.LENGTH_SHORT).show();
                        } else if (e instanceof SocketTimeoutException) {
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION, Snackbar.LENGTH_SHORT).show();
                        } else if (e instanceof ConnectException) {
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    LinkConfig.ERROR_CONNECT_EXCEPTION, Snackbar.LENGTH_SHORT).show();

                        } else
                            Snackbar.make(context.findViewById(android.R.id.content),
                                    "TIME OUT Please check you connection.", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Callback contract for a loaded payment page, carrying its URL, auth token, transaction id,
     * coin amount and product id.
     */
    public interface FonePayTopupListener {
        void onWebPageLoaded(String url, String auth, String tranId, int coin, int productId);
    }
}
