package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: the TV-show service. Its client gets an access
 * token for its id and secret (tvshows.json "clients"); lists (each category with its first page),
 * banners, category pages (paged by links.next), search (404 when nothing matches), a show's seasons or playlist, a
 * video's playable address and the HLS playlist served there (text only). The calls that carry a token take the service's token, a user's token
 * or none.
 */
final class TvShowRoutes {

    /** The length of an episode's stream, in one-minute segments. */
    private static final int EPISODE_MINUTES = 24;

    /** A category's page, in the listing (its first page) and in the category's grid. */
    private static final int PER_PAGE = 1;

    private final State state;

    TvShowRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/api/oauth/token", this::token);
        router.get("/api/tvshows", this::home);
        router.get("/api/tvshows/banners", this::banners);
        router.get("/api/tvshows/search", this::search);
        router.get("/api/tvshows/categories/{category_id}", this::categoryPage);
        router.get("/api/tvshows/{tvshow_id}/seasons", this::seasons);
        router.get("/api/tvshows/{tvshow_id}", this::showHome);
        router.get("/api/playlists/{playlist_id}/videos", this::playlist);
        router.get("/api/videos/{video_id}/playable", this::playable);
        router.get("/vod/tvshows/{video_id}.m3u8", this::episodePlaylist);
    }

    private Reply token(Request request) {
        int clientId = request.requireInt("client_id");
        String secret = request.require("client_secret");
        String grantType = request.require("grant_type");
        Data.TvClient client = state.data.tvshows.clients.stream().filter(c -> c.id == clientId && c.secret.equals(secret))
                .findFirst().orElseThrow(() -> new ApiError(401, "Client authentication failed."));
        if (!client.grantType.equals(grantType)) {
            throw new ApiError(422, "The grant type " + grantType + " is not supported.");
        }
        return Reply.json(Json.obj("token_type", "Bearer", "access_token", state.issueTvToken(), "expires_in", 3600));
    }

    private JsonObject show(Data.Show show, String base) {
        return Json.obj(
                "id", show.id,
                "name", show.name,
                "description", show.description,
                "logo", State.image(base, show.logo),
                "playlist", show.isPlaylist(),
                "season", !show.isPlaylist(),
                "genre", show.genre,
                "videos_count", show.playlist().size(),
                "seasons_videos_count", show.videoCount() - show.playlist().size(),
                "url", base + "api/tvshows/" + show.id);
    }

    private static JsonObject video(Data.Video video, String base) {
        return Json.obj("id", video.id, "name", video.name, "description", video.description, "logo", State.image(base, video.logo));
    }

    private List<JsonObject> shows(List<Data.Show> shows, String base) {
        return shows.stream().map(s -> show(s, base)).collect(Collectors.toList());
    }

    private List<Data.Show> inCategory(int categoryId) {
        return state.data.tvshows.shows.stream().filter(s -> s.categoryId == categoryId).collect(Collectors.toList());
    }

    private Data.Show show(String id) {
        try {
            Data.Show show = state.data.show(Integer.parseInt(id));
            if (show != null) {
                return show;
            }
        } catch (NumberFormatException e) {
            // not a show id; answered below
        }
        throw new ApiError(404, "No such TV show.");
    }

    private Reply home(Request request) {
        state.checkTvCaller(request);
        String base = request.base();
        List<Data.Show> all = state.data.tvshows.shows;
        List<JsonObject> categories = state.data.tvshows.categories.stream().map(c -> Json.obj(
                "id", c.id, "name", c.name, "tvshows", shows(State.page(inCategory(c.id), 1, PER_PAGE), base))).collect(Collectors.toList());
        return Reply.json(Json.obj("data", Json.obj(
                "categories", categories,
                "trending", shows(all.stream().filter(s -> s.trending).collect(Collectors.toList()), base),
                "popular", shows(all.stream().filter(s -> s.popular).collect(Collectors.toList()), base))));
    }

    private Reply banners(Request request) {
        state.checkTvCaller(request);
        String base = request.base();
        return Reply.json(Json.obj("data", state.data.tvshows.banners.stream().map(b -> Json.obj(
                "id", b.id,
                "label", b.label,
                "logo", State.image(base, b.logo),
                "is_ad", false,
                "ad_url", "",
                "tvshows", show(state.data.show(b.showId), base))).collect(Collectors.toList())));
    }

    private Reply search(Request request) {
        state.checkTvCaller(request);
        String query = request.require("q").toLowerCase(Locale.ROOT);
        List<Data.Show> found = state.data.tvshows.shows.stream().filter(s -> s.name.toLowerCase(Locale.ROOT).contains(query)
                || s.description.toLowerCase(Locale.ROOT).contains(query)
                || s.genre.stream().anyMatch(g -> g.toLowerCase(Locale.ROOT).contains(query))).collect(Collectors.toList());
        if (found.isEmpty()) {
            throw new ApiError(404, "No TV show matches the search.");
        }
        return Reply.json(Json.obj("data", shows(found, request.base())));
    }

    private Reply categoryPage(Request request) {
        state.checkTvCaller(request);
        int categoryId = request.requireInt("category_id");
        if (state.data.tvshows.categories.stream().noneMatch(c -> c.id == categoryId)) {
            throw new ApiError(404, "No such TV-show category.");
        }
        List<Data.Show> shows = inCategory(categoryId);
        int page = Math.max(1, request.intParam("page", 1));
        int pages = State.pages(shows.size(), PER_PAGE);
        String base = request.base();
        return Reply.json(Json.obj(
                "data", shows(State.page(shows, page, PER_PAGE), base),
                "meta", Json.obj("current_page", page, "last_page", pages, "per_page", PER_PAGE, "total", shows.size()),
                "links", Json.obj("next", page < pages ? base + "api/tvshows/categories/" + categoryId + "?page=" + (page + 1) : null)));
    }

    /**
     * What a show plays: for a show with seasons, each season's videos; for a playlist, the
     * playlist under the show's id.
     */
    private Reply showHome(Request request) {
        state.checkTvCaller(request);
        Data.Show show = show(request.param("tvshow_id"));
        String base = request.base();
        List<JsonObject> groups = new ArrayList<>();
        if (show.isPlaylist()) {
            groups.add(Json.obj("id", show.id, "videos", videos(show.playlist(), base)));
        } else {
            for (int i = 0; i < show.seasons().size(); i++) {
                groups.add(Json.obj("id", i + 1, "videos", videos(show.seasons().get(i).videos, base)));
            }
        }
        return Reply.json(Json.obj("data", groups));
    }

    private static List<JsonObject> videos(List<Data.Video> videos, String base) {
        return videos.stream().map(v -> video(v, base)).collect(Collectors.toList());
    }

    private Reply seasons(Request request) {
        state.checkTvCaller(request);
        Data.Show show = show(request.param("tvshow_id"));
        if (show.isPlaylist()) {
            throw new ApiError(404, show.name + " has no seasons.");
        }
        String base = request.base();
        return Reply.json(Json.obj("data", show.seasons().stream().map(s -> Json.obj(
                "name", s.name, "videos", videos(s.videos, base))).collect(Collectors.toList())));
    }

    private Reply playlist(Request request) {
        state.checkTvCaller(request);
        Data.Show show = show(request.param("playlist_id"));
        if (!show.isPlaylist()) {
            throw new ApiError(404, "No such playlist.");
        }
        return Reply.json(Json.obj("data", videos(show.playlist(), request.base())));
    }

    private Reply playable(Request request) {
        state.checkTvCaller(request);
        int id = request.requireInt("video_id");
        if (state.data.video(id) == null) {
            throw new ApiError(404, "No such video.");
        }
        return Reply.json(Json.obj("url", request.base() + "vod/tvshows/" + id + ".m3u8"));
    }

    private Reply episodePlaylist(Request request) {
        if (state.data.video(request.requireInt("video_id")) == null) {
            throw new ApiError(404, "No such video.");
        }
        return Reply.playlist(ChannelRoutes.mediaPlaylist(0, EPISODE_MINUTES, true));
    }
}
