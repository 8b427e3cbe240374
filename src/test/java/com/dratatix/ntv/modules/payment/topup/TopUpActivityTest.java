/*
 * Tests the wallet top-up paths opened from the More tab's Recharge dialog, each with an account
 * signed in at a set balance. The card path loads a payment form in a web view. Because that web
 * view fetches nothing, the test reads the URL and Authorization header the app gave it and
 * replays them over HttpURLConnection to get and submit the form. The phone path fills the amount
 * and number dialog, then the four-box code dialog with the OTP the server issued. Both payments
 * end unconfirmed, and each test checks that the server's balance did not move.
 */
package com.dratatix.ntv.modules.payment.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.main.MainActivity;
import com.dratatix.ntv.modules.payment.Screen;
import com.dratatix.ntv.modules.payment.ServerLog;
import com.dratatix.ntv.modules.payment.SignIn;
import com.dratatix.ntv.modules.payment.rechargecard.RechargeCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TopUpActivityTest extends AppTestCase {

    /** The More tab's Recharge button and its dialog of top-up choices. */
    private static Dialog openRecharge(MainActivity main) {
        main.findViewById(R.id.navigation_more).performClick();
        waitUntil("the More tab", () -> main.findViewById(R.id.recharge_btn) != null);
        main.findViewById(R.id.recharge_btn).performClick();
        // Read right after the click, the latest dialog is the one the Recharge tap opened.
        return ShadowDialog.getLatestDialog();
    }

    /** What a web view gets for url. */
    private static String fetch(String url, String authorization, String form) throws IOException {
        // A null authorization sends no header, and a null form makes a plain GET; a form turns
        // the request into a url-encoded POST. Codes of 400 and above are read from the error
        // stream, so an error page's body is returned instead of an exception.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void cardTopUpFormAnswersUnpaidAndTheBalanceStays() throws IOException {
        User user = SignIn.ncell(server, 150);
        MainActivity main = launch().get();
        openRecharge(main).findViewById(R.id.prabhu_card).performClick();
        RechargeCardActivity card = follow(main, RechargeCardActivity.class).get();
        WebView web = card.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        // The form comes from the address the app's setting names.
        assertEquals(server.address() + "api/v3/paymentForm/?payment_method=stripe", page.getLastLoadedUrl());
        String authorization = page.getLastAdditionalHttpHeaders().get("Authorization");
        assertEquals("Bearer " + user.getToken(), authorization);

        // Robolectric's web view loads nothing, so the test fetches and submits the form for it.
        String form = fetch(page.getLastLoadedUrl(), authorization, null);
        assertTrue(form, form.contains("Top up with stripe") && form.contains("your balance is Rs 150.00"));
        // The form's token field is pulled out with a regex and sent back with an amount of 500,
        // as the page's own submit would send them.
        Matcher token = Pattern.compile("name=\"token\" value=\"([^\"]+)\"").matcher(form);
        assertTrue(token.find());
        String answer = fetch(page.getLastLoadedUrl(), null, "token=" + token.group(1) + "&amount=500");
        assertTrue(answer, answer.contains("Payment not completed: stripe did not confirm the payment."));

        // From the third finished page on, the app asks for the balance and the More tab shows it.
        int logMark = ServerLog.mark();
        for (int i = 0; i < 3; i++) {
            page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        }
        // The mark taken before the callbacks ties the balance request to them. The tab must then
        // show the unchanged 150 as NRs. 150.00.
        waitUntil("the balance", () -> ServerLog.since(logMark).contains("GET /api/users/balance -> 200"));
        TextView balance = main.findViewById(R.id.currenct_balance);
        waitUntil("the More tab's balance", () -> balance.getText().toString().equals("NRs. 150.00"));
        assertEquals(150.0, server.user(user.getTelephone()).balance, 0.001);
    }

    @Test
    public void prabhuPayTopUpAnswersUnpaid() {
        User user = SignIn.ncell(server, 0);
        MainActivity main = launch().get();
        openRecharge(main).findViewById(R.id.prabhu_pay).performClick();
        Dialog prabhu = ShadowDialog.getLatestDialog();
        ((EditText) prabhu.findViewById(R.id.prabhu_mobile)).setText("9841000098");
        ((EditText) prabhu.findViewById(R.id.prabhu_amount)).setText("49.5");
        prabhu.findViewById(R.id.submit_button).performClick();
        // 49.5 is below the minimum of 50, so the first submit must show the refusal. The snack
        // bar is searched from the submit button's root view, which is the dialog's window.
        assertEquals("Minimum TopUp Amount is NRs. 50!", Screen.awaitSnackbar(prabhu.findViewById(R.id.submit_button)));

        ((EditText) prabhu.findViewById(R.id.prabhu_amount)).setText("500");
        prabhu.findViewById(R.id.submit_button).performClick();
        waitUntil("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_fourth) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        String otp = server.lastOtp("9841000098");
        // The server's OTP is split one character per box: substring(i, i + 1) for i from 0 to 3
        // fills the four boxes in order, so the code needs at least four characters.
        int[] boxes = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_fourth};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        code.findViewById(R.id.submit_button).performClick();

        waitUntil("the answer", () -> "Payment not completed: Prabhu Pay did not confirm the payment. Nothing was charged."
                .equals(ShadowToast.getTextOfLatestToast()));
        // The code dialog staying open and the balance staying at 0 show that an unconfirmed
        // payment neither closes the flow nor credits the wallet.
        assertTrue(code.isShowing());
        assertEquals(0.0, server.user(user.getTelephone()).balance, 0.001);
    }
}
