package apiserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: purchases and payments. The channel and movie
 * packages; a channel, a movie or a package bought from the wallet: the price (less a coupon) is
 * checked against the balance and taken from it, and the purchase then shows in the lists and
 * opens the stream. Everything paid
 * elsewhere answers unpaid (402): the payment gateways (eSewa, Prabhu Pay, the top-up form) and the
 * operators' SIM billing (NTC, Ncell, SmartCell), after their OTP is checked. Nothing here adds to
 * a wallet.
 */
final class PaymentRoutes {

    private static final Map<String, Integer> SPAN_DAYS = Map.of("day", 1, "week", 7, "month", 30);
    private static final List<String> OPERATORS = List.of("ntc", "ncell", "smartcell");

    private final State state;
    /**
     * OTP transactions of Prabhu Pay and NTC billing: id to the phone the code went to.
     */
    private final Map<String, String> transactions = new HashMap<>();

    PaymentRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/api/purchase/channel", this::buyChannel);
        router.post("/api/purchase/movie", this::buyMovie);
        router.get("/api/packages/channel", this::channelPackages);
        router.get("/api/packages/movie", this::moviePackages);
        router.post("/api/purchase/channel/package", this::buyPackage);
        router.post("/api/purchase/movie/package", this::buyMoviePackage);
        router.post("/api/coupon/package", this::checkCoupon);
        router.post("/api/reporting/clicked/button/buy", this::buyClicked);

        router.post("/api/prabhupay/purchase/otp", this::prabhuPackageOtp);
        router.post("/api/purchase/channel/package/prabhupay", this::prabhuPackagePurchase);
        router.post("/api/v5/prabhupay/otp", this::prabhuTopUpOtp);
        router.post("/api/v5/prabhupay/recharge", this::prabhuTopUp);
        router.post("/api/v1/esewa/verify", this::esewaTopUp);
        router.get("/api/v3/paymentForm", this::topUpForm);
        router.post("/api/v3/paymentForm", this::topUpSubmit);

        router.get("/api/v5/packages/ntc", this::operatorPackages);
        router.get("/api/packages/smartcell", this::operatorPackages);
        router.post("/api/v5/ntc/purchase/otp", this::ntcPurchaseOtp);
        router.post("/api/v5/purchase/channel/package/ntc", r -> operatorPurchase(r, "ntc"));
        router.post("/api/v1/ntv/purchase/channel/package/ncell", r -> operatorPurchase(r, "ncell"));
        router.post("/api/purchase/channel/package/smartcell", r -> operatorPurchase(r, "smartcell"));
        router.post("/api/purchase/ncell/package", this::ncellPackagePurchase);
        router.post("/api/v1/ntv/ncell/unsubscribe", r -> unsubscribe(r, "ncell"));
        router.post("/api/smartcell/unsubscribe", r -> unsubscribe(r, "smartcell"));
    }

    static ApiError unpaid(String gateway) {
        return new ApiError(402, "Payment not completed: " + gateway + " did not confirm the payment. Nothing was charged.");
    }

    // ------------------------------------------------------------------ wallet purchases

    private Reply buyChannel(Request request) {
        Account account = state.requireUser(request);
        String paymentType = State.text(request.param("payment_type")).toLowerCase(Locale.ROOT);
        Data.Channel channel = state.data.channel(request.requireInt("channel_id"));
        if (channel == null) {
            throw new ApiError(404, "No such channel.");
        }
        if (!channel.premium) {
            throw new ApiError(422, channel.name + " is free to watch.");
        }
        if (channel.price <= 0) {
            throw new ApiError(422, channel.name + " is sold only in packages.");
        }
        if (state.canWatch(account, channel)) {
            throw new ApiError(422, "You can already watch " + channel.name + ".");
        }
        if (OPERATORS.contains(paymentType)) {
            throw unpaid(AuthRoutes.operatorName(paymentType) + " SIM billing");
        }
        state.charge(account, channel.price);
        Account.Purchase purchase = state.buy(account, "channel", channel.id, channel.days * State.DAY, "day");
        return Reply.json(Json.obj(
                "expiry_date", State.time(purchase.expiresAt),
                "expiry_flag", false,
                "channel_id", channel.id,
                "purchase_type", "bought",
                "success", "You bought " + channel.name + " until " + State.time(purchase.expiresAt) + ".",
                "user_balance", account.balance));
    }

    private Reply buyMovie(Request request) {
        Account account = state.requireUser(request);
        String movieId = request.require("movie_id");
        Data.Movie movie = movieId.matches("\\d+") ? state.data.movie(Integer.parseInt(movieId)) : null;
        if (movie == null) {
            throw new ApiError(404, "No such movie.");
        }
        if (movie.free) {
            throw new ApiError(422, movie.name + " is free to watch.");
        }
        if (!movie.single()) {
            throw new ApiError(422, movie.name + " is sold in movie packages.");
        }
        if (state.canWatch(account, movie)) {
            throw new ApiError(422, "You can already watch " + movie.name + ".");
        }
        state.charge(account, movie.price);
        Account.Purchase purchase = state.buy(account, "movie", movie.id, movie.hours * 3600L, "hour");
        return Reply.json(Json.obj("data", Json.obj(
                "expiry_date", State.time(purchase.expiresAt),
                "expiry_flag", false,
                "movie_id", String.valueOf(movie.id),
                "purchase_type", "bought",
                "success", "You can watch " + movie.name + " until " + State.time(purchase.expiresAt) + ".",
                "user_balance", account.balance)));
    }

    private Data.Pkg pkg(Request request) {
        Data.Pkg pkg = state.data.pkg(request.requireInt("package_id"));
        if (pkg == null) {
            throw new ApiError(404, "No such package.");
        }
        return pkg;
    }

    private static Data.Price price(Data.Pkg pkg, String timeSpan, Integer duration) {
        return pkg.prices.stream().filter(p -> p.type.equals(timeSpan) && (duration == null || p.duration == duration))
                .findFirst().orElseThrow(() -> new ApiError(422, pkg.name + " has no " + (duration == null ? "" : duration + " ")
                        + timeSpan + " price."));
    }

    private Data.Coupon coupon(String code, Data.Pkg pkg) {
        Data.Coupon coupon = state.data.packages.coupons.stream().filter(c -> c.code.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new ApiError(422, "The coupon code " + code + " is not valid."));
        if (!coupon.packages.contains(pkg.id)) {
            throw new ApiError(422, "The coupon " + coupon.code + " cannot be used for " + pkg.name + ".");
        }
        return coupon;
    }

    /**
     * The prices of a package with the caller's purchase of it.
     */
    private JsonObject packageJson(Data.Pkg pkg, String kind, Account account) {
        Account.Purchase purchase = state.purchase(account, kind, pkg.id);
        return Json.obj(
                "package_id", pkg.id,
                "package_name", pkg.name,
                "package_description", pkg.description,
                "package_price", pkg.prices.stream().map(p -> Json.obj("saved_amount", p.savedAmount, "type", p.type,
                        "duration", p.duration, "price", State.money(p.price))).collect(Collectors.toList()),
                "purchase_type", State.purchaseType(true, purchase),
                "expiry_date", purchase == null ? "" : State.time(purchase.expiresAt),
                "expiry", purchase != null && purchase.expired());
    }

    private Reply channelPackages(Request request) {
        Account account = state.caller(request);
        String base = request.base();
        return Reply.json(Json.obj("data", state.data.packages.packages.stream().map(p -> {
            JsonObject json = packageJson(p, "package", account);
            Account.Purchase purchase = state.purchase(account, "package", p.id);
            json.add("channels", Json.of(p.channels.stream().map(id -> state.channel(state.data.channel(id), account, base))
                    .collect(Collectors.toList())));
            json.addProperty("time_span", purchase == null ? "" : purchase.timeSpan);
            json.addProperty("is_subscribed", false);
            return json;
        }).collect(Collectors.toList())));
    }

    private Reply moviePackages(Request request) {
        Account account = state.caller(request);
        String base = request.base();
        return Reply.json(Json.obj("data", state.data.packages.moviePackages.stream().map(p -> {
            JsonObject json = packageJson(p, "moviepackage", account);
            json.add("movies", Json.of(p.movies.stream().map(state.data::movie).map(m -> Json.obj(
                    "movie_id", String.valueOf(m.id),
                    "movie_name", m.name,
                    "movie_logo", State.image(base, m.picture))).collect(Collectors.toList())));
            return json;
        }).collect(Collectors.toList())));
    }

    /**
     * Takes the amount from the wallet and records the package for its price's time; one bought
     * again while it runs is extended.
     */
    private Account.Purchase buy(Account account, String kind, Data.Pkg pkg, Data.Price price, double amount) {
        state.charge(account, amount);
        return state.buy(account, kind, pkg.id, SPAN_DAYS.get(price.type) * price.duration * State.DAY, price.type);
    }

    private Reply buyPackage(Request request) {
        Account account = state.requireUser(request);
        Data.Pkg pkg = pkg(request);
        String timeSpan = request.require("time_span");
        Data.Price price = price(pkg, timeSpan, request.requireInt("duration"));
        String code = State.text(request.param("coupon_code")).trim();
        double amount = code.isEmpty() ? price.price : price.price * (100 - coupon(code, pkg).percent) / 100;
        Account.Purchase purchase = buy(account, "package", pkg, price, amount);
        return Reply.json(Json.obj(
                "success", "You bought " + pkg.name + " for Rs " + State.money(amount) + ". It runs until " + State.time(purchase.expiresAt) + ".",
                "purchase_type", "bought",
                "expiry_date", State.time(purchase.expiresAt),
                "expiry_flag", false,
                "time_span", timeSpan,
                "user_balance", account.balance));
    }

    private Reply buyMoviePackage(Request request) {
        Account account = state.requireUser(request);
        Data.Pkg pkg = state.data.moviePkg(request.requireInt("package_id"));
        if (pkg == null) {
            throw new ApiError(404, "No such movie package.");
        }
        String timeSpan = request.require("time_span");
        Data.Price price = price(pkg, timeSpan, request.requireInt("duration"));
        Account.Purchase purchase = buy(account, "moviepackage", pkg, price, price.price);
        return Reply.json(Json.obj("data", Json.obj(
                "expiry_date", State.time(purchase.expiresAt),
                "expiry_flag", false,
                "premium", true,
                "package_id", String.valueOf(pkg.id),
                "purchase_type", "bought",
                "success", "You bought " + pkg.name + " for Rs " + State.money(price.price) + ". It runs until "
                        + State.time(purchase.expiresAt) + ".",
                "time_span", timeSpan,
                "user_balance", account.balance)));
    }

    private Reply checkCoupon(Request request) {
        state.requireUser(request);
        Data.Pkg pkg = pkg(request);
        Data.Coupon coupon = coupon(request.require("code"), pkg);
        Data.Price price = price(pkg, request.require("time_span"), null);
        double saved = price.price * coupon.percent / 100;
        return Reply.json(Json.obj(
                "response_code", "200",
                "message", "Coupon " + coupon.code + " applied: " + coupon.percent + "% off.",
                "saved_amount", saved,
                "price_after_discount", price.price - saved));
    }

    private Reply buyClicked(Request request) {
        Account account = state.caller(request);
        int productId = request.requireInt("product_id");
        String type = request.require("product_type");
        boolean known = type.equals("channel") ? state.data.channel(productId) != null
                : type.equals("movie") ? state.data.movie(productId) != null
                : type.equals("package") && state.data.pkg(productId) != null;
        if (!known) {
            throw new ApiError(404, "No such " + type + ".");
        }
        System.out.println("Buy button: " + type + " " + productId + " (" + request.param("duration") + ") by "
                + (account == null ? "a guest" : account.username));
        return Reply.json(Json.obj("response_code", "200"));
    }

    // ------------------------------------------------------------------ gateways

    private String phone(Request request) {
        String phone = request.require("phone");
        if (!phone.matches("\\d{10}")) {
            throw new ApiError(422, "The phone must be a 10-digit number.");
        }
        return phone;
    }

    private JsonObject prabhuOtp(String phone) {
        String transaction = state.randomHex(8);
        transactions.put(transaction, phone);
        state.sendOtp(phone, phone + " by Prabhu Pay", 4);
        return Json.obj("cell_phone", phone, "transaction_id", transaction);
    }

    /**
     * The OTP of a transaction; a right one only lets the gateway answer.
     */
    private void checkTransaction(Request request, String phone, String codeField) {
        if (!phone.equals(transactions.get(request.require("transaction_id")))) {
            throw new ApiError(422, "This transaction is unknown or belongs to another number.");
        }
        state.checkOtp(phone, request.require(codeField));
        transactions.remove(request.param("transaction_id"));
    }

    private Reply prabhuPackageOtp(Request request) {
        state.requireUser(request);
        String phone = phone(request);
        price(pkg(request), request.require("time_span"), request.requireInt("duration"));
        return Reply.json(prabhuOtp(phone)).withMessage("Prabhu Pay sent a code to " + phone + ".");
    }

    private Reply prabhuPackagePurchase(Request request) {
        state.requireUser(request);
        String phone = phone(request);
        price(pkg(request), request.require("time_span"), request.requireInt("duration"));
        checkTransaction(request, phone, "otp");
        throw unpaid("Prabhu Pay");
    }

    private Reply prabhuTopUpOtp(Request request) {
        state.requireUser(request);
        String phone = phone(request);
        amount(request, "amount");
        return Reply.json(prabhuOtp(phone)).withMessage("Prabhu Pay sent a code to " + phone + ".");
    }

    private Reply prabhuTopUp(Request request) {
        state.requireUser(request);
        checkTransaction(request, phone(request), "otp");
        throw unpaid("Prabhu Pay");
    }

    private Reply esewaTopUp(Request request) {
        state.requireUser(request);
        request.require("productId");
        amount(request, "amount");
        request.require("referenceId");
        throw unpaid("eSewa");
    }

    static double amount(Request request, String field) {
        try {
            double amount = Double.parseDouble(request.require(field));
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // not a number; answered below
        }
        throw new ApiError(422, "The " + field + " must be a positive number.");
    }

    // ------------------------------------------------------------------ top-up form (a web page)

    private Reply topUpForm(Request request) {
        try {
            Account account = state.requireUser(request);
            String method = gateway(request);
            return Reply.html(200, "<!DOCTYPE html><html><head><title>Top up</title></head><body>"
                    + "<h2>Top up with " + method + "</h2>"
                    + "<p>" + escape(State.text(account.firstName) + " " + State.text(account.lastName)) + ", your balance is Rs "
                    + State.money(account.balance) + ".</p>"
                    + "<form method=\"post\" action=\"?payment_method=" + method + "\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + State.token(request) + "\">"
                    + "<label>Amount (Rs) <input name=\"amount\" type=\"number\" min=\"1\"></label> "
                    + "<button type=\"submit\">Pay</button></form></body></html>");
        } catch (ApiError error) {
            return page(error);
        }
    }

    /**
     * The form's answer. The page itself carries the token, since a web view sends the
     * Authorization header only with the first page.
     */
    private Reply topUpSubmit(Request request) {
        try {
            String token = State.text(request.param("token"));
            Account account = state.user(token.isEmpty() ? State.token(request) : token);
            String method = gateway(request);
            amount(request, "amount");
            ApiError unpaid = unpaid(method);
            return Reply.html(unpaid.status, "<!DOCTYPE html><html><body><h2>" + escape(unpaid.getMessage()) + "</h2>"
                    + "<p>Your balance is still Rs " + State.money(account.balance) + ".</p></body></html>");
        } catch (ApiError error) {
            return page(error);
        }
    }

    private String gateway(Request request) {
        String method = request.require("payment_method").toLowerCase(Locale.ROOT);
        JsonObject gateway = state.data.site.gateways.getAsJsonObject(method);
        if (gateway == null || !gateway.get("status").getAsBoolean()) {
            throw new ApiError(404, "No top-up with " + method + ".");
        }
        return method;
    }

    private static Reply page(ApiError error) {
        return Reply.html(error.status, "<!DOCTYPE html><html><body><h2>" + escape(error.getMessage()) + "</h2></body></html>")
                .withMessage(error.getMessage());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ operator billing

    /**
     * The channel packages an operator's users can buy on their SIM, with the caller's purchase.
     */
    private Reply operatorPackages(Request request) {
        Account account = state.caller(request);
        return Reply.json(Json.obj("response_code", "200", "channel_packages", state.data.packages.packages.stream().map(p -> {
            Account.Purchase purchase = state.purchase(account, "package", p.id);
            return Json.obj(
                    "package_id", p.id,
                    "package_name", p.name,
                    "package_price", p.prices.stream().map(price -> Json.obj("type", price.type, "duration", price.duration,
                            "price", State.money(price.price))).collect(Collectors.toList()),
                    "purchase_type", State.purchaseType(true, purchase),
                    "expiry_flag", purchase != null && purchase.expired(),
                    "expiry_date", purchase == null ? "" : State.time(purchase.expiresAt),
                    "is_subscribed", false);
        }).collect(Collectors.toList())));
    }

    private Reply ntcPurchaseOtp(Request request) {
        String phone = AuthRoutes.operatorPhone(request, "phone", "ntc");
        price(pkg(request), request.require("time_span"), null);
        String transaction = state.randomHex(8);
        transactions.put(transaction, phone);
        state.sendOtp(phone, phone);
        return Reply.json(Json.obj("registered", state.find("ntc", phone) != null, "phone_number", phone, "transaction_id", transaction))
                .withMessage("Code sent to " + phone + ".");
    }

    /**
     * A package on the SIM's balance: the OTP is checked, then the operator answers unpaid.
     */
    private Reply operatorPurchase(Request request, String operator) {
        state.requireUser(request);
        Data.Pkg pkg = pkg(request);
        price(pkg, request.require("time_span"), null);
        String phone = AuthRoutes.operatorPhone(request, "phone", operator);
        if (operator.equals("ntc")) {
            checkTransaction(request, phone, "code");
        } else {
            state.checkOtp(phone, request.require("code"));
        }
        // 422, the refusal the operators' purchase screens read.
        throw new ApiError(422, unpaid(AuthRoutes.operatorName(operator) + " SIM billing").getMessage());
    }

    private Reply ncellPackagePurchase(Request request) {
        state.requireUser(request);
        pkg(request);
        throw unpaid("Ncell SIM billing");
    }

    private Reply unsubscribe(Request request, String operator) {
        state.requireUser(request);
        String phone = AuthRoutes.operatorPhone(request, "phone", operator);
        state.checkOtp(phone, request.require("code"));
        throw new ApiError(422, phone + " has no " + AuthRoutes.operatorName(operator) + " subscription to cancel.");
    }
}
