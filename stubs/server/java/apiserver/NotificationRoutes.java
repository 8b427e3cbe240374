package apiserver;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: the notification inbox. Pinned notifications
 * first, then the newest, in pages; a user can mark them all seen (the count in the user record
 * drops to 0) and report opening one, which marks it seen.
 */
final class NotificationRoutes {

    private static final int PER_PAGE = 5;

    private final State state;

    NotificationRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.get("/api/notifications", this::list);
        router.get("/api/notifications/seen", this::seen);
        router.get("/api/notifications/click", this::click);
    }

    private Reply list(Request request) {
        state.caller(request);
        String base = request.base();
        List<Data.Notice> notices = state.data.notifications.stream()
                .sorted(Comparator.comparing((Data.Notice n) -> !n.pinned).thenComparing(n -> n.datetime, Comparator.reverseOrder()))
                .collect(Collectors.toList());
        int page = Math.max(1, request.intParam("page", 1));
        return Reply.json(Json.obj(
                "data", State.page(notices, page, PER_PAGE).stream().map(n -> Json.obj(
                        "id", n.id,
                        "title", n.title,
                        "message", n.message,
                        "image", State.image(base, n.image),
                        "redirect", n.redirect,
                        "item_id", n.itemId,
                        "datetime", n.datetime,
                        "is_pinned", n.pinned)).collect(Collectors.toList()),
                "paginator", Json.obj("pages", State.pages(notices.size(), PER_PAGE), "current_page", page, "total", notices.size())));
    }

    private Reply seen(Request request) {
        Account account = state.requireUser(request);
        state.data.notifications.forEach(n -> account.seenNotifications.add(n.id));
        return Reply.json(Json.obj("response_code", "200"));
    }

    private Reply click(Request request) {
        Account account = state.requireUser(request);
        int id = request.requireInt("id");
        if (state.data.notifications.stream().noneMatch(n -> n.id == id)) {
            throw new ApiError(404, "No such notification.");
        }
        account.seenNotifications.add(id);
        System.out.println("Notification " + id + " opened by " + account.username);
        return Reply.json(Json.obj("response_code", "200"));
    }
}
