package apiserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's API server: its own state, kept in memory for as long as it
 * runs. Users (seeded from users.json) with their passwords, tokens, wallet balances, purchases
 * and notification marks; the OTPs it sent; the access tokens of the TV-show service. Also the
 * JSON forms of a user, a channel and a movie, which depend on who asks.
 */
final class State {

    static final long DAY = 24 * 60 * 60;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());
    private static final long OTP_LIFETIME = 10 * 60;

    final Data data;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Set<String> tvTokens = new HashSet<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Long> otpExpiry = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private int nextUserId = 1001;

    State(Data data) {
        this.data = data;
        for (Data.Seed seed : data.users) {
            Account account = new Account(seed.id, seed.type);
            account.username = seed.username;
            account.email = seed.email;
            account.casId = seed.casId;
            account.phone = seed.phone;
            account.password = seed.password;
            account.firstName = seed.firstName;
            account.lastName = seed.lastName;
            account.telephone = seed.telephone;
            account.group = seed.group;
            account.createdAt = seed.createdAt;
            account.verified = !"stb".equals(seed.type) || seed.verified;
            accounts.add(account);
            nextUserId = Math.max(nextUserId, seed.id + 1);
        }
    }

    // ------------------------------------------------------------------ users and tokens

    /**
     * The user whose user name, e-mail, CAS id or phone is key, or null.
     */
    Account find(String key) {
        return accounts.stream().filter(a -> matches(a, key)).findFirst().orElse(null);
    }

    Account find(String type, String key) {
        return accounts.stream().filter(a -> a.type.equals(type) && matches(a, key)).findFirst().orElse(null);
    }

    private static boolean matches(Account account, String key) {
        return key.equalsIgnoreCase(String.valueOf(account.username)) || key.equalsIgnoreCase(String.valueOf(account.email))
                || key.equals(account.casId) || key.equals(account.phone);
    }

    Account facebookUser(String facebookId) {
        return accounts.stream().filter(a -> facebookId.equals(a.facebookId)).findFirst().orElse(null);
    }

    Account googleUser(String googleId) {
        return accounts.stream().filter(a -> googleId.equals(a.googleId)).findFirst().orElse(null);
    }

    Account create(String type, String group) {
        Account account = new Account(nextUserId++, type);
        account.group = group;
        account.createdAt = time(now());
        accounts.add(account);
        return account;
    }

    String issueToken(Account account) {
        String token = randomHex(20);
        tokens.put(token, account);
        return token;
    }

    void revoke(String token) {
        tokens.remove(token);
    }

    void revokeAll(Account account) {
        tokens.values().removeIf(a -> a == account);
    }

    /**
     * For the request log: whose token this is.
     */
    String who(String token) {
        Account account = tokens.get(token);
        return account != null ? account.username : tvTokens.contains(token) ? "TV-show client" : "unknown token";
    }

    /**
     * The token of the Authorization header: its value without a leading "Bearer"; "" when the
     * header is missing or names no token ("Bearer ", as the app's guest sends, or "null").
     */
    static String token(Request request) {
        String value = request.header("Authorization");
        if (value == null) {
            return "";
        }
        value = value.trim();
        if (value.regionMatches(true, 0, "Bearer", 0, 6)) {
            value = value.substring(6).trim();
        }
        return "null".equals(value) ? "" : value;
    }

    /**
     * The user the request's token names; null for a guest. A token that names no one is 401.
     */
    Account caller(Request request) {
        String token = token(request);
        return token.isEmpty() ? null : user(token);
    }

    Account requireUser(Request request) {
        return user(token(request));
    }

    /**
     * The user a token names; 401 for none or an unknown one.
     */
    Account user(String token) {
        if (token.isEmpty()) {
            throw new ApiError(401, "Please log in to continue.");
        }
        Account account = tokens.get(token);
        if (account == null) {
            throw new ApiError(401, "Unauthenticated. Please log in again.");
        }
        return account;
    }

    String issueTvToken() {
        String token = randomHex(20);
        tvTokens.add(token);
        return token;
    }

    /**
     * The TV-show service takes its own access token, a user's token or none (a guest).
     */
    void checkTvCaller(Request request) {
        String token = token(request);
        if (!token.isEmpty() && !tvTokens.contains(token) && !tokens.containsKey(token)) {
            throw new ApiError(401, "Unauthenticated. The access token is invalid.");
        }
    }

    // ------------------------------------------------------------------ OTPs

    /**
     * Makes a six-digit code for key (a phone number, CAS id or e-mail), keeps it for ten minutes
     * and prints it on the console, where a real server would send it by SMS or mail.
     */
    String sendOtp(String key, String sentTo) {
        return sendOtp(key, sentTo, 6);
    }

    /**
     * As above, with a code of the given number of digits.
     */
    String sendOtp(String key, String sentTo, int digits) {
        int lowest = (int) Math.pow(10, digits - 1);
        String code = String.valueOf(lowest + random.nextInt(9 * lowest));
        otps.put(key, code);
        otpExpiry.put(key, now() + OTP_LIFETIME);
        lastOtps.put(key, code);
        System.out.println("OTP for " + key + " (sent to " + sentTo + "): " + code);
        return code;
    }

    /**
     * A right code is used up; a wrong or old one is 422.
     */
    void checkOtp(String key, String code) {
        String expected = otps.get(key);
        if (expected == null || code == null || !expected.equals(code.trim()) || otpExpiry.get(key) < now()) {
            throw new ApiError(422, "The code is invalid or has expired.");
        }
        otps.remove(key);
        otpExpiry.remove(key);
    }

    String lastOtp(String key) {
        return lastOtps.get(key);
    }

    String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    // ------------------------------------------------------------------ purchases

    /**
     * Records a purchase of seconds; one bought again while it runs is extended from its end.
     */
    Account.Purchase buy(Account account, String kind, int itemId, long seconds, String timeSpan) {
        Account.Purchase running = purchase(account, kind, itemId);
        long start = running == null || running.expired() ? now() : running.expiresAt;
        Account.Purchase purchase = new Account.Purchase(kind, itemId, start + seconds, timeSpan);
        account.purchases.add(purchase);
        return purchase;
    }

    /**
     * The user's purchase of this item that lasts longest, expired or not; null when none.
     */
    Account.Purchase purchase(Account account, String kind, int itemId) {
        if (account == null) {
            return null;
        }
        return account.purchases.stream().filter(p -> p.kind.equals(kind) && p.itemId == itemId)
                .max(Comparator.comparingLong(p -> p.expiresAt)).orElse(null);
    }

    /**
     * The purchase that covers a channel: the channel itself or a package that holds it.
     */
    Account.Purchase channelPurchase(Account account, Data.Channel channel) {
        if (account == null) {
            return null;
        }
        return account.purchases.stream().filter(p -> p.kind.equals("channel") && p.itemId == channel.id
                || p.kind.equals("package") && data.pkg(p.itemId).channels.contains(channel.id))
                .max(Comparator.comparingLong(p -> p.expiresAt)).orElse(null);
    }

    boolean canWatch(Account account, Data.Channel channel) {
        Account.Purchase purchase = channelPurchase(account, channel);
        return !channel.premium || purchase != null && !purchase.expired();
    }

    /**
     * The purchase that covers a movie: the movie itself or a movie package that holds it.
     */
    Account.Purchase moviePurchase(Account account, Data.Movie movie) {
        if (account == null) {
            return null;
        }
        return account.purchases.stream().filter(p -> p.kind.equals("movie") && p.itemId == movie.id
                || p.kind.equals("moviepackage") && data.moviePkg(p.itemId).movies.contains(movie.id))
                .max(Comparator.comparingLong(p -> p.expiresAt)).orElse(null);
    }

    boolean canWatch(Account account, Data.Movie movie) {
        Account.Purchase purchase = moviePurchase(account, movie);
        return movie.free || purchase != null && !purchase.expired();
    }

    private boolean hasActive(Account account, String kind) {
        return account.purchases.stream().anyMatch(p -> (kind == null || p.kind.equals(kind)) && !p.expired());
    }

    /**
     * Takes amount from the wallet; 422 with the shortfall when the balance does not cover it.
     */
    void charge(Account account, double amount) {
        if (account.balance < amount) {
            throw new ApiError(422, "Insufficient balance. This costs Rs " + money(amount)
                    + " and your balance is Rs " + money(account.balance) + ". Please top up your wallet.");
        }
        account.balance -= amount;
    }

    // ------------------------------------------------------------------ JSON forms

    int unseenNotifications(Account account) {
        return (int) data.notifications.stream().filter(n -> !account.seenNotifications.contains(n.id)).count();
    }

    JsonObject user(Account account, String token) {
        return Json.obj(
                "user_id", account.id,
                "token", token,
                "email", text(account.email),
                "first_name", text(account.firstName),
                "last_name", text(account.lastName),
                "username", text(account.username),
                "telephone", text(account.telephone),
                "avatar", text(account.avatar),
                "user_group", text(account.group),
                "signup_date", text(account.createdAt).split(" ")[0],
                "created_at", text(account.createdAt),
                "is_trial", false,
                "notification", unseenNotifications(account),
                "user_balance", money(account.balance),
                "premium", hasActive(account, null),
                "subscribed", hasActive(account, "package"));
    }

    JsonObject channel(Data.Channel channel, Account viewer, String base) {
        Account.Purchase purchase = channel.premium ? channelPurchase(viewer, channel) : null;
        return Json.obj(
                "channel_id", channel.id,
                "channel_name", channel.name,
                "channel_logo", image(base, channel.logo),
                "is_premium", channel.premium ? 1 : 0,
                "hd", channel.hd ? 1 : 0,
                "dvr_path", channel.dvr,
                "epg_url", base + "api/channels/" + channel.slug + "/epgs",
                "epg_token", data.channels.epgToken,
                "purchase_type", purchaseType(channel.premium, purchase),
                "expiry_date", purchase == null ? "" : time(purchase.expiresAt),
                "expiry_flag", purchase != null && purchase.expired(),
                "is_package", channel.premium && channel.price <= 0);
    }

    JsonObject movie(Data.Movie movie, Account viewer, String base) {
        Account.Purchase purchase = movie.free ? null : moviePurchase(viewer, movie);
        return Json.obj(
                "id", movie.id,
                "movie_id", String.valueOf(movie.id),
                "category_id", movie.categoryId,
                "movie_name", movie.name,
                "movie_picture", image(base, movie.picture),
                "slug", movie.slug,
                "type", movie.type,
                "movie_price", money(movie.price),
                "director", movie.director,
                "casts", movie.casts,
                "released_date", movie.released,
                "duration", movie.duration,
                "movie_rating", movie.rating,
                "is_youtube", movie.youtubeId != null,
                "purchase_type", purchaseType(!movie.free, purchase),
                "expiry_date", purchase == null ? "" : time(purchase.expiresAt),
                "expiry_flag", purchase != null && purchase.expired());
    }

    /**
     * "default" for what is free, "bought" once bought (expiry_flag tells whether it ran out),
     * "buy" before that.
     */
    static String purchaseType(boolean premium, Account.Purchase purchase) {
        return !premium ? "default" : purchase == null ? "buy" : "bought";
    }

    static String image(String base, String name) {
        return name == null || name.isEmpty() ? "" : base + "images/" + name;
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds) {
        return TIME.format(Instant.ofEpochSecond(seconds));
    }

    /**
     * A page of a list: page counts from 1; a page past the end is empty.
     */
    static <T> List<T> page(List<T> items, int page, int perPage) {
        int from = Math.max(0, (page - 1) * perPage);
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + perPage)));
    }

    static int pages(int count, int perPage) {
        return Math.max(1, (count + perPage - 1) / perPage);
    }
}
