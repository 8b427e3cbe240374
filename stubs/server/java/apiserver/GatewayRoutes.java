package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's API server: the gateways of the two wallet SDKs the app
 * bundles, which reach them at the app's address setting under the gateways' own paths. IME Pay:
 * api/token, api/otp/request, api/otp/validate and api/payment/confirm, and the merchant's side of
 * the token at api/v1/votes/imepay/token (site.json "callback_url"). Prabhu Pay:
 * sdk/transaction/initiate, login and confirm. The merchant's credentials are those of site.json
 * "gateways"; a wallet is opened at the first use of its number, with the PIN or password given
 * then; each OTP is made per request and printed. Wallets hold nothing, so every payment ends
 * unpaid.
 */
final class GatewayRoutes {

    private final State state;
    /**
     * Wallet number to its PIN (IME Pay) or password (Prabhu Pay).
     */
    private final Map<String, String> imeWallets = new HashMap<>();
    private final Map<String, String> prabhuWallets = new HashMap<>();
    /**
     * IME Pay session tokens: token to the merchant's RefId and Amount.
     */
    private final Map<String, JsonObject> imeTokens = new HashMap<>();
    /**
     * IME Pay wallets whose last code was right, until a payment uses it.
     */
    private final Set<String> imeVerified = new HashSet<>();
    /**
     * Prabhu Pay transactions: id to the merchant's invoice and amount, and the wallet once it
     * logged in.
     */
    private final Map<String, JsonObject> prabhuTransactions = new HashMap<>();

    GatewayRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/api/token", this::imeToken);
        router.post("/api/v1/votes/imepay/token", this::imeMerchantToken);
        router.post("/api/otp/request", this::imeOtpRequest);
        router.post("/api/otp/validate", this::imeOtpValidate);
        router.post("/api/payment/confirm", this::imePayment);

        router.post("/sdk/transaction/initiate", this::prabhuInitiate);
        router.post("/sdk/transaction/login", this::prabhuLogin);
        router.post("/sdk/transaction/confirm", this::prabhuConfirm);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String wallet(Request request, String field) {
        String number = request.require(field);
        if (!number.matches("\\d{10}")) {
            throw new ApiError(422, "The " + field + " must be a 10-digit mobile number.");
        }
        return number;
    }

    // ------------------------------------------------------------------ IME Pay

    /**
     * Every IME Pay call carries the merchant's Basic credentials, its Base64 module and its code.
     */
    private void imeMerchant(Request request) {
        JsonObject merchant = state.data.site.gateways.getAsJsonObject("imepay");
        String user = merchant.get("username").getAsString() + ":" + merchant.get("password").getAsString();
        if (!("Basic " + base64(user)).equals(request.header("Authorization"))
                || !base64(merchant.get("module").getAsString()).equals(request.header("Module"))
                || !merchant.get("merchant_code").getAsString().equals(request.param("MerchantCode"))) {
            throw new ApiError(401, "IME Pay does not know this merchant.");
        }
    }

    /**
     * ResponseCode 0 is done, 1 refused, as the SDK reads them.
     */
    private static Reply imeAnswer(int code, String description) {
        return Reply.json(Json.obj("ResponseCode", code, "ResponseDescription", description)).withMessage(description);
    }

    private Reply imeToken(Request request) {
        imeMerchant(request);
        String refId = request.require("RefId");
        double amount = PaymentRoutes.amount(request, "Amount");
        String token = state.randomHex(16);
        imeTokens.put(token, Json.obj("RefId", refId, "Amount", State.money(amount)));
        return Reply.json(Json.obj("ResponseCode", 0, "ResponseDescription", "Token created.", "TokenId", token,
                "RefId", refId, "Amount", State.money(amount)));
    }

    /**
     * The merchant's side: it takes a token that IME Pay made for the payment it names.
     */
    private Reply imeMerchantToken(Request request) {
        imeMerchant(request);
        JsonObject token = imeTokens.get(request.require("TokenId"));
        if (token == null || !token.get("RefId").getAsString().equals(request.param("RefId"))) {
            return imeAnswer(1, "IME Pay made no such token for this payment.");
        }
        return imeAnswer(0, "Token taken for " + request.param("RefId") + ".");
    }

    private Reply imeOtpRequest(Request request) {
        imeMerchant(request);
        String msisdn = wallet(request, "Msisdn");
        String pin = request.require("Pin");
        String known = imeWallets.putIfAbsent(msisdn, pin);
        if (known != null && !known.equals(pin)) {
            return imeAnswer(1, "Wrong PIN for the IME Pay wallet " + msisdn + ".");
        }
        state.sendOtp(msisdn, msisdn + " by IME Pay", 4);
        return imeAnswer(0, "IME Pay sent a code to " + msisdn + ".");
    }

    private Reply imeOtpValidate(Request request) {
        imeMerchant(request);
        String msisdn = wallet(request, "Msisdn");
        try {
            state.checkOtp(msisdn, request.param("Otp"));
        } catch (ApiError wrong) {
            return imeAnswer(1, wrong.getMessage());
        }
        imeVerified.add(msisdn);
        return imeAnswer(0, "The code is right.");
    }

    /**
     * A payment of a known token from a wallet whose code and PIN were right answers 1 with its
     * transaction id: the wallet cannot pay.
     */
    private Reply imePayment(Request request) {
        imeMerchant(request);
        String tokenId = request.require("TokenId");
        JsonObject token = imeTokens.get(tokenId);
        if (token == null || !token.get("RefId").getAsString().equals(request.param("RefId"))) {
            return imeAnswer(1, "No such IME Pay payment.");
        }
        String msisdn = wallet(request, "Msisdn");
        if (!imeVerified.remove(msisdn) || !request.require("Pin").equals(imeWallets.get(msisdn))) {
            return imeAnswer(1, "The wallet " + msisdn + " is not verified for this payment.");
        }
        imeTokens.remove(tokenId);
        String description = "Insufficient balance in the IME Pay wallet " + msisdn + " for Rs "
                + token.get("Amount").getAsString() + ". The payment was not made.";
        return Reply.json(Json.obj("ResponseCode", 1, "ResponseDescription", description, "TransactionId", state.randomHex(8),
                "RefId", request.param("RefId"))).withMessage(description);
    }

    // ------------------------------------------------------------------ Prabhu Pay

    /**
     * Every answer is 200 with "success" and "message", as the SDK reads them.
     */
    private static Reply prabhuAnswer(boolean success, String message) {
        return Reply.json(Json.obj("success", success, "message", message)).withMessage(message);
    }

    private Reply prabhuInitiate(Request request) {
        JsonObject merchant = state.data.site.gateways.getAsJsonObject("prabhupay");
        if (!merchant.get("merchant_code").getAsString().equals(request.param("merchantId"))
                || !merchant.get("password").getAsString().equals(request.param("password"))) {
            return prabhuAnswer(false, "Invalid merchant credentials.");
        }
        String invoice = request.require("invoiceNo");
        double amount = PaymentRoutes.amount(request, "amount");
        String transaction = state.randomHex(8);
        prabhuTransactions.put(transaction, Json.obj("invoiceNo", invoice, "amount", State.money(amount)));
        return Reply.json(Json.obj("success", true, "message", "Transaction opened.", "transactionId", transaction));
    }

    private Reply prabhuLogin(Request request) {
        JsonObject transaction = prabhuTransactions.get(request.param("transactionId"));
        if (transaction == null) {
            return prabhuAnswer(false, "No such transaction.");
        }
        String wallet = wallet(request, "username");
        String password = request.require("password");
        String known = prabhuWallets.putIfAbsent(wallet, password);
        if (known != null && !known.equals(password)) {
            return prabhuAnswer(false, "Wrong wallet ID or password.");
        }
        transaction.addProperty("wallet", wallet);
        state.sendOtp(wallet, wallet + " by Prabhu Pay");
        return Reply.json(Json.obj("success", true, "status", "00", "message", "Prabhu Pay sent a code to " + wallet + "."));
    }

    private Reply prabhuConfirm(Request request) {
        JsonObject transaction = prabhuTransactions.get(request.param("transactionId"));
        if (transaction == null || !transaction.has("wallet")) {
            return prabhuAnswer(false, "No such transaction, or no wallet logged in to it.");
        }
        String wallet = transaction.get("wallet").getAsString();
        try {
            state.checkOtp(wallet, request.param("otp"));
        } catch (ApiError wrong) {
            return prabhuAnswer(false, wrong.getMessage());
        }
        prabhuTransactions.remove(request.param("transactionId"));
        return prabhuAnswer(false, "Insufficient balance in the Prabhu Pay wallet " + wallet + " for Rs "
                + transaction.get("amount").getAsString() + ". The payment was not made.");
    }
}
