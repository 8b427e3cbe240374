package apiserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in for the app's API server: a user as the server keeps it. The seeded users
 * come from users.json; sign-ups, operator logins and Facebook or Google logins add more. Tests
 * reach a record through ApiServer.user(...) and may set its fields; balance is the wallet, which
 * nothing in the server ever credits.
 */
public final class Account {

    public final int id;
    /**
     * "normal", "isp", "stb", "ntc", "ncell", "smartcell", "facebook" or "google".
     */
    public final String type;
    public String username;
    public String email;
    public String casId;
    public String phone;
    public String password;
    public String firstName;
    public String lastName;
    public String telephone;
    public String avatar = "";
    public String group;
    public String facebookId;
    public String googleId;
    public String createdAt;
    /**
     * A set-top box account can log in only once its OTP is verified.
     */
    public boolean verified = true;
    public volatile double balance;

    final List<Purchase> purchases = new ArrayList<>();
    final Set<Integer> seenNotifications = new HashSet<>();

    Account(int id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Something bought from the wallet, good until expiresAt (in seconds): kind "channel",
     * "movie", "package" (of channels) or "moviepackage".
     */
    static final class Purchase {
        final String kind;
        final int itemId;
        final long expiresAt;
        final String timeSpan;

        Purchase(String kind, int itemId, long expiresAt, String timeSpan) {
            this.kind = kind;
            this.itemId = itemId;
            this.expiresAt = expiresAt;
            this.timeSpan = timeSpan;
        }

        boolean expired() {
            return expiresAt <= System.currentTimeMillis() / 1000;
        }
    }
}
