/*
 * Serves the voting routes from the shared State's data. register binds each path to a handler,
 * and vote requests pass through contestant() for the vote, contestant and open-window checks.
 * Only free votes change anything: they mark the user and device in freeVotesUsed and add to the
 * per-contestant tally in votes, both held only in this object. FonePay starts are remembered by
 * reference, so the status route can tell a known payment, still answered unpaid, from an unknown
 * one, which gets 404.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: voting. The vote with its judges, contestants
 * and vote packages; the payment credentials; the free vote (once per user and per device, counted
 * at once); paid votes, whose gateway verifications (eSewa, Khalti, IME Pay, Prabhu Pay, Stripe,
 * FonePay) always answer unpaid.
 */
final class VotingRoutes {

    /**
     * A key with a 13-digit time in milliseconds appended, as the app makes it.
     */
    private static final Pattern TIMED = Pattern.compile("(.+?)(\\d{13})");

    private final State state;
    private final Set<String> freeVotesUsed = new HashSet<>();
    private final Map<Integer, Integer> votes = new HashMap<>();
    /**
     * FonePay payments started: reference to what they are for.
     */
    private final Map<String, String> fonePayReferences = new HashMap<>();

    VotingRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.get("/api/v1/votes/{uid}/all", this::votingData);
        router.post("/api/v1/votes/payment/credentials", this::credentials);
        router.post("/api/v1/votes/free/vote", this::freeVote);
        router.post("/api/v1/votes/esewa/verify", r -> paidVote(r, "eSewa"));
        router.post("/api/v1/votes/khalti/verify", r -> paidVote(r, "Khalti"));
        router.post("/api/v1/votes/imepay/verify", r -> paidVote(r, "IME Pay"));
        router.post("/api/v1/votes/prabhupay/verify", r -> paidVote(r, "Prabhu Pay"));
        router.post("/api/v1/votes/payment/stripe", r -> paidVote(r, "Stripe"));
        router.post("/api/v1/votes/fonepay/payment", this::fonePay);
        router.get("/api/v1/votes/fonepay/payment/status", this::fonePayStatus);
    }

    static long startTime(Data data) {
        return data.loadedAt + data.voting.vote.startsHoursFromLoad * 3600L;
    }

    static long closeTime(Data data) {
        return data.loadedAt + data.voting.vote.closesHoursFromLoad * 3600L;
    }

    static boolean open(Data data) {
        long now = State.now();
        return data.voting.vote.open && startTime(data) <= now && now <= closeTime(data);
    }

    private boolean hasFreeVote(Account account, String deviceId) {
        return !(account != null && freeVotesUsed.contains("user:" + account.id))
                && !(deviceId != null && freeVotesUsed.contains("device:" + deviceId));
    }

    private Reply votingData(Request request) {
        Account account = state.caller(request);
        Data.Vote vote = state.data.voting.vote;
        if (!vote.uid.equals(request.param("uid"))) {
            throw new ApiError(404, "No such vote.");
        }
        String base = request.base();
        return Reply.json(Json.obj(
                "response_code", 200,
                "title", vote.title,
                "banner", State.image(base, vote.banner),
                "description", vote.description,
                "is_voting_open", open(state.data),
                "voting_start_time", startTime(state.data),
                "voting_close_time", closeTime(state.data),
                "has_free_vote", hasFreeVote(account, request.param("device_id")) ? 1 : 0,
                "judges", state.data.voting.judges.stream().map(j -> Json.obj(
                        "name", j.name, "photo", State.image(base, j.photo), "about", j.about)).collect(Collectors.toList()),
                "contestants", state.data.voting.contestants.stream().map(c -> Json.obj(
                        "id", c.id,
                        "vote_id", vote.id,
                        "contestant_no", c.contestantNo,
                        "name", c.name,
                        "photo", State.image(base, c.photo),
                        "banner", State.image(base, c.banner),
                        "location", c.location,
                        "about", c.about,
                        "highlight", c.highlight,
                        "round_id", vote.roundId,
                        "round_name", vote.roundName,
                        "eliminated", c.eliminated ? 1 : 0)).collect(Collectors.toList()),
                "voting_packages", state.data.voting.packages.stream().map(p -> Json.obj(
                        "id", p.id,
                        "vote_id", vote.id,
                        "title", p.title,
                        "description", p.description,
                        "no_of_votes", String.valueOf(p.noOfVotes),
                        "price", p.price)).collect(Collectors.toList())));
    }

    /**
     * The gateways' client settings. The "Basic" header carries the app's key and the caller's
     * time, base64-encoded twice as the app does; anything else is 401.
     */
    private Reply credentials(Request request) {
        String key = unwrap(unwrap(request.header("Basic")));
        if (key.isEmpty()) {
            throw new ApiError(401, "The app key is missing.");
        }
        String base = request.base();
        JsonObject gateways = state.data.site.gateways.deepCopy();
        for (Map.Entry<String, JsonElement> gateway : gateways.entrySet()) {
            for (Map.Entry<String, JsonElement> field : gateway.getValue().getAsJsonObject().entrySet()) {
                if (field.getKey().endsWith("_url") && field.getValue().getAsString().startsWith("/")) {
                    field.setValue(Json.of(base + field.getValue().getAsString().substring(1)));
                }
            }
        }
        return Reply.json(gateways);
    }

    private static String unwrap(String encoded) {
        try {
            Matcher matcher = TIMED.matcher(new String(Base64.getDecoder().decode(String.valueOf(encoded)), StandardCharsets.UTF_8));
            if (matcher.matches()) {
                return matcher.group(1);
            }
        } catch (IllegalArgumentException e) {
            // not base64; answered below
        }
        throw new ApiError(401, "The payment credentials key is invalid.");
    }

    /**
     * The contestant of an open vote that a vote request names; 404 or 422 otherwise.
     */
    private Data.Contestant contestant(Request request) {
        if (request.requireInt("vote_id") != state.data.voting.vote.id) {
            throw new ApiError(404, "No such vote.");
        }
        Data.Contestant contestant = state.data.contestant(request.requireInt("contestant_id"));
        if (contestant == null) {
            throw new ApiError(404, "No such contestant.");
        }
        if (contestant.eliminated) {
            throw new ApiError(422, contestant.name + " is out of the contest.");
        }
        if (!open(state.data)) {
            throw new ApiError(422, "Voting is closed.");
        }
        return contestant;
    }

    private Reply freeVote(Request request) {
        Account account = state.requireUser(request);
        Data.Contestant contestant = contestant(request);
        int count = request.requireInt("no_of_votes");
        if (state.data.voting.packages.stream().noneMatch(p -> p.price == 0 && p.noOfVotes == count)) {
            throw new ApiError(422, "There is no free package of " + count + " votes.");
        }
        String deviceId = request.param("device_id");
        if (!hasFreeVote(account, deviceId)) {
            throw new ApiError(422, "You have already used your free vote.");
        }
        freeVotesUsed.add("user:" + account.id);
        if (deviceId != null) {
            freeVotesUsed.add("device:" + deviceId);
        }
        int total = votes.merge(contestant.id, count, Integer::sum);
        System.out.println("Free vote: " + count + " for " + contestant.name + " by " + account.username + ", " + total + " in all");
        return Reply.json(Json.obj("response_code", 200, "message", "Your vote for " + contestant.name + " was counted."));
    }

    private Reply paidVote(Request request, String gateway) {
        state.caller(request);
        contestant(request);
        request.require("no_of_votes");
        throw PaymentRoutes.unpaid(gateway);
    }

    /**
     * Starts a FonePay payment: the answer is the page the app shows, which would pass the payer
     * on to FonePay. Bad input is 400 with FonePay's error body.
     */
    private Reply fonePay(Request request) {
        state.caller(request);
        Data.Contestant contestant;
        String reference;
        int amount;
        try {
            contestant = contestant(request);
            reference = request.require("reference_id");
            request.require("no_of_votes");
            amount = request.requireInt("amount");
        } catch (ApiError error) {
            if (error.status == 401) {
                throw error;
            }
            return Reply.json(400, Json.obj("response", "failed", "description", error.getMessage(), "error", error.getMessage()))
                    .withMessage(error.getMessage());
        }
        fonePayReferences.put(reference, request.param("no_of_votes") + " votes for " + contestant.name);
        return Reply.html(200, "<!DOCTYPE html><html><head><title>FonePay</title></head><body>"
                + "<h2>FonePay payment</h2><p>" + PaymentRoutes.escape(fonePayReferences.get(reference)) + ", Rs " + amount + ".</p>"
                + "<p>Reference " + PaymentRoutes.escape(reference) + ". Scan the FonePay QR code in your banking app to pay.</p></body></html>");
    }

    private Reply fonePayStatus(Request request) {
        state.caller(request);
        String reference = request.require("reference_id");
        if (!fonePayReferences.containsKey(reference)) {
            throw new ApiError(404, "No FonePay payment with reference " + reference + ".");
        }
        throw PaymentRoutes.unpaid("FonePay");
    }
}
