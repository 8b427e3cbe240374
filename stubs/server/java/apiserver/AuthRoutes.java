package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's API server: users. Log-ins of every kind (user name, ISP,
 * set-top box, NTC, Ncell and SmartCell by OTP, Facebook, Google), sign-ups, OTPs, password
 * changes and resets, profile updates, logout, the token check, the wallet balance, the version
 * check and the ad settings. A log-in answers the user with a new token; each token stays valid
 * until logout or a password change.
 */
final class AuthRoutes {

    /**
     * The first three of the ten digits pick the operator, so 9841234567 is an NTC number and
     * 9801234567 an Ncell one; no prefix appears under two operators.
     */
    private static final Map<String, List<String>> OPERATOR_PREFIXES = Map.of(
            "ntc", Arrays.asList("984", "985", "986", "974", "975", "976"),
            "ncell", Arrays.asList("980", "981", "982"),
            "smartcell", Arrays.asList("961", "962", "988"));
    /**
     * The group id given to the accounts created here, by account type; isp has no entry, and no
     * handler here creates an isp account.
     */
    private static final Map<String, String> GROUPS = Map.of(
            "normal", "2", "ncell", "9", "smartcell", "10", "stb", "12", "ntc", "13", "facebook", "2", "google", "2");

    private final State state;
    /**
     * E-mail password resets: e-mail to the reset code handed out after its OTP was checked.
     */
    private final Map<String, String> emailResetCodes = new HashMap<>();
    /**
     * Set-top box password resets: CAS id to reset token, and the CAS ids whose OTP was checked.
     */
    private final Map<String, String> stbResetTokens = new HashMap<>();
    private final Set<String> stbResetsVerified = new HashSet<>();
    /**
     * NTC: OTP transactions (id to phone) and verified numbers (hash code to phone).
     */
    private final Map<String, String> ntcTransactions = new HashMap<>();
    private final Map<String, String> ntcHashCodes = new HashMap<>();

    AuthRoutes(State state) {
        this.state = state;
    }

    /**
     * Ncell and SmartCell share two handlers, which differ only in the operator string passed in.
     */
    void register(Router router) {
        router.post("/api/v1/ntv/login", this::login);
        router.post("/api/v5/isp/login", this::ispLogin);
        router.post("/api/v1/ntv/login/facebook", this::facebookLogin);
        router.post("/api/v1/ntv/login/google", this::googleLogin);
        router.post("/api/v1/ntv/password/forget", this::forgetPassword);
        router.post("/api/v1/ntv/password/code/check", this::checkResetCode);
        router.post("/api/v1/ntv/password/reset", this::resetPassword);
        router.get("/api/logout", this::logout);
        router.get("/api/login/validate", this::validate);
        router.get("/api/users/balance", this::balance);
        router.post("/api/user/password/change", this::changePassword);
        router.post("/api/user/update", this::updateProfile);
        router.get("/api/version/check", this::versionCheck);
        router.get("/api/users/admob", this::adUnits);

        router.post("/api/v5/stb/register", this::stbRegister);
        router.post("/api/v5/stb/login", this::stbLogin);
        router.post("/api/v5/stb/otp/resend", this::stbResendOtp);
        router.post("/api/v5/stb/otp/verify", this::stbVerifyOtp);
        router.post("/api/v5/stb/password/forgot", this::stbForgotPassword);
        router.post("/api/v5/stb/password/otp/verify", this::stbVerifyResetOtp);
        router.post("/api/v5/stb/password/reset", this::stbResetPassword);

        router.post("/api/v5/ntc/login", this::ntcLogin);
        router.post("/api/v5/ntc/check/register", this::ntcCheckRegister);
        router.post("/api/v5/ntc/otp", this::ntcSendOtp);
        router.post("/api/v5/ntc/confirm/otp", this::ntcConfirmOtp);
        router.post("/api/v5/ntc/register", this::ntcRegister);
        router.post("/api/v5/ntc/password/reset", this::ntcResetPassword);
        router.post("/api/v5/ntc/normal/login", this::ntcNormalLogin);

        router.post("/api/v1/ntv/ncell/otp", r -> operatorOtp(r, "ncell"));
        router.post("/api/v1/ntv/ncell/otp/verify", r -> operatorLogin(r, "ncell"));
        router.post("/api/v1/ntv/smartcell/otp", r -> operatorOtp(r, "smartcell"));
        router.post("/api/v1/ntv/smartcell/otp/verify", r -> operatorLogin(r, "smartcell"));
    }

    // ------------------------------------------------------------------ helpers

    private Reply loggedIn(Account account) {
        // A new token is issued on every call, so a user who logs in twice holds two valid tokens;
        // the message goes out in the reply's message header.
        return Reply.json(state.user(account, state.issueToken(account))).withMessage("Logged in successfully.");
    }

    /**
     * A null account and a null stored password both fail. This is how an unknown user and an
     * account made without a password (social, Ncell and SmartCell log-ins) are refused with the
     * caller's single message.
     */
    private static boolean passwordMatches(Account account, String password) {
        return account != null && account.password != null && account.password.equals(password);
    }

    /**
     * The new password and its confirmation: at least 8 characters, the same twice.
     */
    static String newPassword(Request request) {
        // The length is tested before the confirmation, so "abc" given twice fails on length. A
        // missing password_confirmation reaches equals as null and fails as a mismatch.
        String password = request.require("password");
        if (password.length() < 8) {
            throw new ApiError(422, "The password must be at least 8 characters.");
        }
        if (!password.equals(request.param("password_confirmation"))) {
            throw new ApiError(422, "The password confirmation does not match.");
        }
        return password;
    }

    /**
     * A ten-digit mobile number of the operator ("ntc", "ncell" or "smartcell"); 422 otherwise.
     */
    static String operatorPhone(Request request, String field, String operator) {
        String phone = request.require(field);
        // The regex runs first and || short-circuits, so substring only ever sees exactly ten
        // digits; "98" fails the regex instead of throwing. For example, 9851234567 passes for
        // "ntc", while 9801234567 fails for "ntc" because 980 is an Ncell prefix.
        if (!phone.matches("\\d{10}") || !OPERATOR_PREFIXES.get(operator).contains(phone.substring(0, 3))) {
            throw new ApiError(422, "Enter a valid " + operatorName(operator) + " mobile number.");
        }
        return phone;
    }

    static String operatorName(String operator) {
        // Any operator other than ntc and ncell is named SmartCell.
        return operator.equals("ntc") ? "NTC" : operator.equals("ncell") ? "Ncell" : "SmartCell";
    }

    // ------------------------------------------------------------------ user name, ISP, social

    private Reply login(Request request) {
        String username = request.require("username");
        String password = request.require("password");
        // Only normal accounts are searched. A missing user and a wrong password get the same 401,
        // so the answer does not tell which one failed.
        Account account = state.find("normal", username);
        if (!passwordMatches(account, password)) {
            throw new ApiError(401, "These credentials do not match our records.");
        }
        return loggedIn(account);
    }

    private Reply ispLogin(Request request) {
        String username = request.require("username");
        String password = request.require("password");
        // String.valueOf gives the int's plain decimal form, and that text is compared with the
        // stored account.group.
        String group = String.valueOf(request.requireInt("group_id"));
        Account account = state.find("isp", username);
        // passwordMatches fails first for a missing account, so account.group is read only when
        // the account exists.
        if (!passwordMatches(account, password) || !group.equals(account.group)) {
            throw new ApiError(401, "These credentials do not match our records.");
        }
        return loggedIn(account);
    }

    private Reply facebookLogin(Request request) {
        String facebookId = request.require("facebook_id");
        // A known Facebook id logs straight into its account. The name, e-mail and avatar sent
        // with that request are ignored, because they are stored only when the account is made.
        Account account = state.facebookUser(facebookId);
        if (account == null) {
            account = socialAccount(request, "facebook");
            account.facebookId = facebookId;
            // With an empty e-mail, the user name becomes facebook- plus the id (for example
            // facebook-123); otherwise it is the e-mail.
            account.username = account.email.isEmpty() ? "facebook-" + facebookId : account.email;
        }
        return loggedIn(account);
    }

    private Reply googleLogin(Request request) {
        String googleId = request.require("google_id");
        Account account = state.googleUser(googleId);
        if (account == null) {
            account = socialAccount(request, "google");
            account.googleId = googleId;
            // Same naming rule as for Facebook, with a google- prefix.
            account.username = account.email.isEmpty() ? "google-" + googleId : account.email;
        }
        return loggedIn(account);
    }

    private Account socialAccount(Request request, String type) {
        // These accounts get no password, so the password log-in, the e-mail reset and the
        // password change all refuse them.
        Account account = state.create(type, GROUPS.get(type));
        account.firstName = State.text(request.param("first_name"));
        account.lastName = State.text(request.param("last_name"));
        account.email = State.text(request.param("email"));
        account.avatar = State.text(request.param("avatar"));
        return account;
    }

    private Reply forgetPassword(Request request) {
        String email = request.require("email");
        Account account = state.find(email);
        // The address found must be the account's own e-mail, in any letter case. The OTP is then
        // keyed by the stored e-mail and sent to it, so the later steps look it up the same way.
        if (account == null || !email.equalsIgnoreCase(account.email) || account.password == null) {
            throw new ApiError(404, "We can't find a user with that e-mail address.");
        }
        state.sendOtp(account.email, account.email);
        return Reply.json(Json.obj("message", "We have e-mailed a reset code to " + account.email + "."));
    }

    private Reply checkResetCode(Request request) {
        String email = request.require("email");
        Account account = state.find(email);
        if (account == null) {
            throw new ApiError(404, "We can't find a user with that e-mail address.");
        }
        // The reset code is issued only once checkOtp has returned. A new code replaces any
        // earlier one for that e-mail, so only the latest code works.
        state.checkOtp(account.email, request.require("code"));
        String resetCode = state.randomHex(16);
        emailResetCodes.put(account.email, resetCode);
        return Reply.json(Json.obj("code", resetCode));
    }

    private Reply resetPassword(Request request) {
        String email = request.require("email");
        Account account = state.find(email);
        // When checkResetCode was never run, the stored code is null and never equals the
        // request's code.
        if (account == null || !request.require("code").equals(emailResetCodes.get(account.email))) {
            throw new ApiError(422, "This password reset code is invalid.");
        }
        // newPassword runs before the code is removed, so a rejected password leaves the code
        // usable for another try. After a success the code is gone and every token of the account
        // is revoked.
        account.password = newPassword(request);
        emailResetCodes.remove(account.email);
        state.revokeAll(account);
        return Reply.json(Json.obj("success", "Your password has been reset. Please log in."));
    }

    // ------------------------------------------------------------------ the signed-in user

    private Reply logout(Request request) {
        // requireUser runs first, so a request without a valid token is refused before anything is
        // revoked. Only the presented token is revoked; the user's other tokens stay valid.
        state.requireUser(request);
        state.revoke(State.token(request));
        return Reply.json(Json.obj("message", "You have been logged out."));
    }

    private Reply validate(Request request) {
        Account account = state.requireUser(request);
        // Answers with the token the request already carries and issues none.
        return Reply.json(state.user(account, State.token(request)));
    }

    private Reply balance(Request request) {
        Account account = state.requireUser(request);
        return Reply.json(Json.obj("user_balance", State.money(account.balance)));
    }

    private Reply changePassword(Request request) {
        Account account = state.requireUser(request);
        // The old password is checked before the new one is validated, so a wrong old password is
        // reported even when the new password is also bad.
        String oldPassword = request.require("old_password");
        if (account.password == null) {
            throw new ApiError(422, "This account signs in without a password.");
        }
        if (!account.password.equals(oldPassword)) {
            throw new ApiError(422, "The old password is incorrect.");
        }
        account.password = newPassword(request);
        // All tokens are revoked before a new one is issued. The caller gets a working token while
        // every other session, including the token this request used, ends; issuing first would
        // revoke the new token too.
        state.revokeAll(account);
        return Reply.json(Json.obj("message", "Your password has been changed.", "token", state.issueToken(account)));
    }

    private Reply updateProfile(Request request) {
        Account account = state.requireUser(request);
        String firstName = request.require("first_name");
        String telephone = request.param("telephone");
        // Validation happens before any field is set, so a refused request changes nothing. A
        // blank telephone passes and is stored as empty, a missing one keeps the stored number,
        // and " 9812345678 " is stored trimmed as 9812345678.
        if (telephone != null && !telephone.trim().isEmpty() && !telephone.trim().matches("\\d{10}")) {
            throw new ApiError(422, "The telephone must be a 10-digit number.");
        }
        account.firstName = firstName;
        account.lastName = State.text(request.param("last_name")).trim();
        if (telephone != null) {
            account.telephone = telephone.trim();
        }
        return Reply.json(Json.obj("message", "Your profile has been updated."));
    }

    /**
     * Each flag says whether that data changed in a version newer than the one the app runs, so
     * that the app should fetch it again.
     */
    private Reply versionCheck(Request request) {
        // The platform is lowercased, so "Android" and "android" find the same key. The versions
        // map only decides whether the platform is known; the flags depend on the app's version
        // alone.
        String platform = request.require("platform").toLowerCase();
        String version = request.require("version");
        if (!state.data.site.versions.containsKey(platform)) {
            throw new ApiError(422, "Unknown platform " + platform + ".");
        }
        Map<String, String> changedIn = state.data.site.dataChangedIn;
        return Reply.json(Json.obj(
                "update_channel_data", older(version, changedIn.get("channel_data")),
                "update_movie_data", older(version, changedIn.get("movie_data")),
                "update_banner_data_channel", older(version, changedIn.get("channel_banners")),
                "update_banner_data_movie", older(version, changedIn.get("movie_banners"))));
    }

    /**
     * Compares part by part, taking missing parts as 0. older("2.3", "2.10") is true because 3 <
     * 10; older("1.2", "1.2.0") is false because the versions are equal, and equal versions never
     * count as older.
     */
    static boolean older(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String part) {
        // Keeps the leading digits and drops everything from the first non-digit on, so "3-beta"
        // gives 3 and "rc1" gives 0.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The ad settings; a user with a running purchase gets every ad slot switched off.
     */
    private Reply adUnits(Request request) {
        Account account = state.caller(request);
        // Works on a deep copy, so switching slots off never changes the stored settings seen by
        // later callers. Only slots whose value is a JSON object get status false. A caller with
        // no account, or with only expired purchases, gets the settings unchanged.
        JsonObject ads = state.data.site.ads.deepCopy();
        if (account != null && account.purchases.stream().anyMatch(p -> !p.expired())) {
            for (Map.Entry<String, JsonElement> network : ads.entrySet()) {
                for (Map.Entry<String, JsonElement> slot : network.getValue().getAsJsonObject().entrySet()) {
                    if (slot.getValue().isJsonObject()) {
                        slot.getValue().getAsJsonObject().addProperty("status", false);
                    }
                }
            }
        }
        return Reply.json(ads);
    }

    // ------------------------------------------------------------------ set-top box

    private Account stbAccount(Request request) {
        // Searches only set-top box accounts. Every set-top box handler below, except
        // registration, starts here, so an unknown CAS id answers 404 before anything else is
        // checked.
        Account account = state.find("stb", request.require("cas_id"));
        if (account == null) {
            throw new ApiError(404, "No set-top box is registered with this CAS id.");
        }
        return account;
    }

    private Reply stbRegister(Request request) {
        String casId = request.require("cas_id");
        // The checks run in the order CAS id format, mobile format, duplicate, password, and the
        // first failing one is reported; a 5-digit CAS id fails before the mobile number is looked
        // at.
        if (!casId.matches("\\d{6,16}")) {
            throw new ApiError(422, "The CAS id must be 6 to 16 digits.");
        }
        String mobile = request.require("mobile_number");
        if (!mobile.matches("\\d{10}")) {
            throw new ApiError(422, "The mobile number must be 10 digits.");
        }
        // This lookup passes no account type, unlike stbAccount.
        if (state.find(casId) != null) {
            throw new ApiError(422, "This CAS id is already registered. Please log in.");
        }
        String password = newPassword(request);
        Account account = state.create("stb", GROUPS.get("stb"));
        account.casId = casId;
        account.username = "stb-" + casId;
        account.telephone = mobile;
        account.password = password;
        // The account starts unverified and cannot log in until stbVerifyOtp succeeds. Its OTP is
        // kept under the CAS id but sent to the mobile number.
        account.verified = false;
        state.sendOtp(casId, mobile);
        return Reply.json(201, Json.obj("cas_id", casId, "mobile_number", mobile))
                .withMessage("Registered. Enter the code sent to " + mobile + ".");
    }

    private Reply stbLogin(Request request) {
        Account account = stbAccount(request);
        // The password is checked before the verified flag, so an unverified account with a wrong
        // password gets 422 rather than the 401 that asks for verification.
        if (!passwordMatches(account, request.require("password"))) {
            throw new ApiError(422, "The CAS id or password is incorrect.");
        }
        if (!account.verified) {
            throw new ApiError(401, "Please verify your account with the code sent to " + account.telephone + ".");
        }
        return loggedIn(account);
    }

    private Reply stbResendOtp(Request request) {
        Account account = stbAccount(request);
        state.sendOtp(account.casId, account.telephone);
        return Reply.json(Json.obj("mobile_number", account.telephone)).withMessage("Code sent to " + account.telephone + ".");
    }

    private Reply stbVerifyOtp(Request request) {
        Account account = stbAccount(request);
        state.checkOtp(account.casId, request.require("code"));
        account.verified = true;
        return Reply.json(Json.obj("mobile_number", account.telephone)).withMessage("Your account is verified.");
    }

    private Reply stbForgotPassword(Request request) {
        Account account = stbAccount(request);
        // Each request makes a new token and clears the verified mark, so after asking again the
        // new code must be verified before the reset accepts the new token.
        String token = state.randomHex(16);
        stbResetTokens.put(account.casId, token);
        stbResetsVerified.remove(account.casId);
        state.sendOtp(account.casId, account.telephone);
        return Reply.json(Json.obj("token", token, "mobile_number", account.telephone))
                .withMessage("Code sent to " + account.telephone + ".");
    }

    private Reply stbVerifyResetOtp(Request request) {
        Account account = stbAccount(request);
        // Without a pending reset the code is not checked at all.
        if (!stbResetTokens.containsKey(account.casId)) {
            throw new ApiError(422, "Ask for a password reset first.");
        }
        state.checkOtp(account.casId, request.require("code"));
        stbResetsVerified.add(account.casId);
        return Reply.json(new JsonObject()).withMessage("Code verified. Choose a new password.");
    }

    private Reply stbResetPassword(Request request) {
        Account account = stbAccount(request);
        // Both the token from stbForgotPassword and the verified mark from stbVerifyResetOtp must
        // be present.
        if (!request.require("token").equals(stbResetTokens.get(account.casId)) || !stbResetsVerified.contains(account.casId)) {
            throw new ApiError(422, "This password reset is invalid or has not been verified.");
        }
        account.password = newPassword(request);
        // Setting verified lets an account that was never verified after sign-up log in, since the
        // reset OTP went to its mobile number.
        account.verified = true;
        stbResetTokens.remove(account.casId);
        stbResetsVerified.remove(account.casId);
        state.revokeAll(account);
        return Reply.json(new JsonObject()).withMessage("Your password has been changed. Please log in.");
    }

    // ------------------------------------------------------------------ NTC

    private Reply ntcLogin(Request request) {
        String username = request.require("username");
        // Looks the username up among NTC accounts only, with no check on the number's format,
        // unlike ntcNormalLogin.
        Account account = state.find("ntc", username);
        if (!passwordMatches(account, request.require("password"))) {
            throw new ApiError(401, "These credentials do not match our records.");
        }
        return loggedIn(account);
    }

    private Reply ntcNormalLogin(Request request) {
        String phone = operatorPhone(request, "phone", "ntc");
        Account account = state.find("ntc", phone);
        if (!passwordMatches(account, request.require("password"))) {
            throw new ApiError(401, "The phone number or password is incorrect.");
        }
        return loggedIn(account);
    }

    private JsonObject ntcOtp(String phone, boolean registered) {
        // The transaction id ties this OTP to the phone; the OTP itself is keyed by the phone and
        // sent to it.
        String transaction = state.randomHex(8);
        ntcTransactions.put(transaction, phone);
        state.sendOtp(phone, phone);
        return Json.obj("registered", registered, "phone_number", phone, "transaction_id", transaction);
    }

    /**
     * A registered number goes on to its password; for a new one a code is sent to sign it up.
     */
    private Reply ntcCheckRegister(Request request) {
        String phone = operatorPhone(request, "phone", "ntc");
        Account account = state.find("ntc", phone);
        // An account without a password counts as unregistered and gets a sign-up code. A
        // registered one gets no OTP and an empty transaction_id.
        if (account != null && account.password != null) {
            return Reply.json(Json.obj("registered", true, "phone_number", phone, "transaction_id", ""));
        }
        return Reply.json(ntcOtp(phone, false)).withMessage("Code sent to " + phone + ".");
    }

    private Reply ntcSendOtp(Request request) {
        String phone = operatorPhone(request, "phone", "ntc");
        // Only registered numbers get a code here, and the answer marks them registered true.
        if (state.find("ntc", phone) == null) {
            throw new ApiError(404, "This number is not registered.");
        }
        return Reply.json(ntcOtp(phone, true)).withMessage("Code sent to " + phone + ".");
    }

    private Reply ntcConfirmOtp(Request request) {
        String phone = operatorPhone(request, "phone", "ntc");
        // A transaction id is accepted only for the phone it was issued to. checkOtp runs before
        // the transaction is removed, so a wrong code leaves the transaction for another try;
        // after a success a hash code stands for the verified number.
        if (!phone.equals(ntcTransactions.get(request.require("transaction_id")))) {
            throw new ApiError(422, "This transaction is unknown or belongs to another number.");
        }
        state.checkOtp(phone, request.require("code"));
        ntcTransactions.remove(request.param("transaction_id"));
        String hashCode = state.randomHex(16);
        ntcHashCodes.put(hashCode, phone);
        return Reply.json(Json.obj("hash_code", hashCode)).withMessage("Number verified.");
    }

    private String ntcVerifiedPhone(Request request) {
        // remove makes each hash code single-use. It is consumed even when the caller then
        // refuses, for example because the number is already registered.
        String phone = ntcHashCodes.remove(request.require("hash_code"));
        if (phone == null) {
            throw new ApiError(422, "Verify your number with the code first.");
        }
        return phone;
    }

    private Reply ntcRegister(Request request) {
        // newPassword runs before the hash code is taken, so a bad password does not use up the
        // code.
        String password = newPassword(request);
        String phone = ntcVerifiedPhone(request);
        if (state.find("ntc", phone) != null) {
            throw new ApiError(422, "This number is already registered. Please log in.");
        }
        Account account = state.create("ntc", GROUPS.get("ntc"));
        account.phone = phone;
        // Phone, user name and telephone are all set to the verified number, and the new user is
        // logged in at once.
        account.username = phone;
        account.telephone = phone;
        account.password = password;
        return loggedIn(account);
    }

    private Reply ntcResetPassword(Request request) {
        // As in ntcRegister, the password is validated before the hash code is consumed. All old
        // tokens are revoked before loggedIn issues a new one.
        String password = newPassword(request);
        Account account = state.find("ntc", ntcVerifiedPhone(request));
        if (account == null) {
            throw new ApiError(404, "This number is not registered.");
        }
        account.password = password;
        state.revokeAll(account);
        return loggedIn(account);
    }

    // ------------------------------------------------------------------ Ncell and SmartCell

    private Reply operatorOtp(Request request, String operator) {
        String phone = operatorPhone(request, "phone", operator);
        // No account is needed: any valid number of the operator gets a code, keyed by the phone
        // and sent to it.
        state.sendOtp(phone, phone);
        return Reply.json(Json.obj("success", "A code was sent to " + phone + "."));
    }

    /**
     * The first verified log-in of a number makes its account.
     */
    private Reply operatorLogin(Request request, String operator) {
        String phone = operatorPhone(request, "phone", operator);
        // The OTP is checked before any lookup, so an account is made only for a number whose code
        // passed. It gets no password, and later log-ins with a new code reuse it.
        state.checkOtp(phone, request.require("code"));
        Account account = state.find(operator, phone);
        if (account == null) {
            account = state.create(operator, GROUPS.get(operator));
            account.phone = phone;
            account.username = phone;
            account.telephone = phone;
        }
        return loggedIn(account);
    }
}
