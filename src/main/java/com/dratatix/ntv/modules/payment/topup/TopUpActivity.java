/*
 * Shows a server-rendered payment form for the chosen payment method inside a WebView and, once
 * enough pages have finished loading in it, asks the balance presenter for the user's balance. The
 * stored user supplies the bearer token for both the form request and the balance call. The
 * balance that comes back is broadcast on the default EventBus for other screens to pick up.
 */
package com.dratatix.ntv.modules.payment.topup;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.userbalance.UserBalance;
import com.dratatix.ntv.modules.userbalance.UserBalanceApiInterface;
import com.dratatix.ntv.modules.userbalance.UserBalancePresImpl;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TopUpActivity extends AppCompatActivity implements UserBalanceApiInterface.UserBalanceView {

    WebView webView;
    UserBalancePresImpl userBalancePresenter;
    String paymentFormUrl;
    String authorization;
    String paymentMethod;
    int userId;
    Realm realm;
    /**
     * Counts every onPageFinished callback over the activity's life and is never reset, so once it
     * reaches three, each further page finish triggers another balance request.
     */
    int pageFinishedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        userBalancePresenter = new UserBalancePresImpl(TopUpActivity.this);
        // This Realm instance belongs to the activity: it is opened here and closed in onDestroy.
        // A stored user must exist, since its id and token are read directly.
        realm = Realm.getDefaultInstance();
        User user = RealmRead.findUser(realm);
        userId = user.getUserId();
        paymentMethod = getIntent().getStringExtra("paymentmethod");
        // The value takes the form "Bearer <token>" and is reused for the form request headers and
        // for every balance request.
        authorization = "Bearer" + " " + user.getToken();
        // The payment method from the launching intent goes straight into the query string, so a
        // method of "abc" yields ".../api/v3/paymentForm/?payment_method=abc", and a missing extra
        // yields the text "null".
        paymentFormUrl = ApiManager.serverAddress() + "api/v3/paymentForm/?payment_method=" + paymentMethod;
        webView = (WebView) findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The form pages need JavaScript enabled, or any script-driven parts of the form would not
        // run.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() { //shows the progress bar until the page has finished loading
           public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Headers passed to loadUrl go only with this request, and later navigations inside the
        // WebView are loaded without them.
        webView.loadUrl(paymentFormUrl, getCustomHeaders());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Snackbar.make(findViewById(android.R.id.content), "Something went wrong. Please try again later!", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the superclass result lets the WebView itself follow links and
                // redirects instead of handing them to another app.
                return super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinishedCount++;
                // For example, the first two finishes do nothing, and the third and every later
                // finish call getUserBalanceData with the stored bearer header.
                if(pageFinishedCount >= 3){
                    userBalancePresenter.getUserBalanceData(authorization);
                }

                webView.setEnabled(true);
                webView.setVisibility(View.VISIBLE);
            }
        });
}

    /**
     * Builds a new map on each call, and the Authorization entry depends on authorization having
     * been set earlier in onCreate.
     */
    private Map<String, String>getCustomHeaders(){
        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("Authorization", authorization);
        customHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
        customHeaders.put("Access-Control-Allow-Origin", "*");
        return customHeaders;
    }

    @Override
    public void onFinishedGettingUserBalanceData(UserBalance userBalance) {
        // Posts the balance as an event so that any subscriber registered for UserBalance on the
        // default bus receives it; the activity does not keep it.
        EventBus.getDefault().post(userBalance);
    }

    @Override
    public void onErrorGettingUserBalanceData(String throwable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
