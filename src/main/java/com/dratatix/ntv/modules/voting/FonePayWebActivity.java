/*
 * Shows a FonePay payment page in a WebView and asks the backend whether the payment with the
 * given reference id went through. onCreate reads the page content, auth token, vote type and
 * reference id from the launching Intent. It then sets a WebViewClient whose onPageFinished calls
 * verifyFonePayVoting. That method queries the payment-status endpoint on an io thread and handles
 * the reply on the main thread. A 200 reply with a body is handed back to the caller as the
 * "response" extra and the activity finishes; pending requests sit in a CompositeDisposable that
 * onDestroy clears.
 */
package com.dratatix.ntv.modules.voting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.esewa.EsewaVerificationAndBalanceUpdateData;
import com.dratatix.ntv.utils.LinkConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

public class FonePayWebActivity extends AppCompatActivity {

    @BindView(R.id.webView1)
    WebView webView;
    /**
     * Copied from the launching Intent in onCreate; itemId and packagePosition fall back to -1
     * when their extras are absent.
     */
    String authToken;
    int itemId;
    String voteType;
    int packagePosition;
    private ProgressDialog progressDialog;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Becomes true only after a page whose URL holds the callback path has loaded, and from then
     * on decides whether verification shows the progress dialog.
     */
    boolean pageFinished = false;
    String referenceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_acitivity);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        // Not cancelable by back press or outside touch, so the dialog stays up until a
        // verification reply or error dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait. We're verifying the transaction.");
        // The "web" extra is loaded below as HTML content through loadDataWithBaseURL, not fetched
        // as an address.
        final String url = getIntent().getStringExtra("web");
        authToken = getIntent().getStringExtra("auth");
        itemId = getIntent().getIntExtra("id", -1);
        voteType = getIntent().getStringExtra("type");
        packagePosition = getIntent().getIntExtra("packagePosition", -1);
        referenceId = getIntent().getStringExtra("refId");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Set WebChromeClient and WebViewClient instances
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Both overloads defer to the default, which returns false, so every navigation,
            // including redirects to the callback URL, loads inside this WebView and reaches
            // onPageFinished.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Timber.d("Finished:::::" + url);
                // Lowercasing first makes the match case-insensitive, so
                // ".../Votes/FonePay/Callback?status=ok" also sets pageFinished.
                if (url.toLowerCase().contains("votes/fonepay/callback")) {
                    pageFinished = true;
                }

                // Runs for every finished page when the type contains "voting", not only the
                // callback page; the dialog only appears once pageFinished is true.
                if (voteType.contains("voting")) {
                    verifyFonePayVoting();
                }

                super.onPageFinished(view, url);
            }
        });
        // A null base URL with text/html and UTF-8 renders the extra's string directly as the
        // page.
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any verification still in flight, so its onNext cannot dismiss the
        // dialog or call finish on a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Calls the payment-status endpoint with the stored token and reference id; a successful reply
     * ends the activity with a result, any other outcome leaves the page open.
     */
    private void verifyFonePayVoting() {
        if (pageFinished) {
            progressDialog.show();
        }
        Observable<Response<EsewaVerificationAndBalanceUpdateData>> fonePayVerification = ApiManager.getAdapter_V1()
                .create(VotingApiInterface.class)
                .getFonePayVerification(authToken, referenceId);

        fonePayVerification
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<EsewaVerificationAndBalanceUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Response<EsewaVerificationAndBalanceUpdateData> response) {
                        progressDialog.dismiss();
                        // Only a 200 with a non-null body returns a result; other codes just
                        // dismiss the dialog and keep the WebView showing.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                EsewaVerificationAndBalanceUpdateData balanceUpdateData = response.body();
                                // Stamps 200 onto the body so the receiving screen can check the
                                // code on the parcelled object.
                                balanceUpdateData.setResponseCode(200);
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("response", balanceUpdateData);
                                // The result code is LinkConfig.FONEPAY_REQUEST_CODE rather than
                                // RESULT_OK, so the caller has to compare against that constant.
                                setResult(LinkConfig.FONEPAY_REQUEST_CODE, returnIntent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged; the user stays on the payment page with the
                        // dialog gone.
                        progressDialog.dismiss();
                        Timber.e(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    class MyJavaScriptInterface {

        private Context ctx;

        @JavascriptInterface
        public void showHTML(String html) {
            Timber.d(html);
        }
    }
}
