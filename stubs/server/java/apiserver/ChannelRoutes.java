/*
 * Serves the home screen, live TV and programme guide routes as JSON built from the shared state's
 * data, with each path bound to its handler in register. Every handler except the playlist and
 * guide ones first passes the request to state.caller, and the stream-link handlers hand the
 * resulting account to channelLink, which refuses with 403 when state.canWatch says no and
 * otherwise points at the livePlaylist route. Home rows are cut into pages by State.page and
 * State.pages, and a row's next_page_url leads to the section route, which answers 404 for a page
 * outside 1 to the page count. Playlists are generated text: a master playlist lists fixed
 * heights, and a media playlist numbers one-minute segments from the current minute since the
 * epoch minus the window. The guide routes only check that a token is not blank, then repeat the
 * channel's fixed schedule under each day asked.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: the home screen and live TV. The home's rows
 * (featured items with the vote's banner, then live TV, movies, TV shows, news and contestants,
 * each paged through its next_page_url), home search, channel lists by category, stream links (a
 * premium channel's link only for a user who bought it), the streams' HLS playlists (text only, no
 * media), failed-load reports and the programme guide of the guide provider's paths.
 */
final class ChannelRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter ASKED_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final int GUIDE_DAYS = 7;

    private final State state;

    ChannelRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.get("/api/v2/ntv/home", this::home);
        router.get("/api/v1/ntv/sections/{slug}", this::section);
        router.get("/api/v1/ntv/channels", this::allChannels);
        router.get("/api/v1/ntv/home/search", this::search);
        router.get("/api/v1/ntv/home/detail", this::detail);
        router.get("/api/users/feature-channels", this::featuredChannels);
        router.get("/api/users/channel-categories", this::categories);
        router.get("/api/users/category/channels", this::categoryChannels);
        router.get("/api/users/channels/{channel_id}/stream", this::stream);
        router.post("/api/failed/channel", this::failedToLoad);
        router.get("/live/{slug}/{playlist}.m3u8", this::livePlaylist);
        router.get("/api/channels/epgs", this::oneDayGuide);
        router.get("/api/channels/{slug}/epgs", this::guide);
    }

    // ------------------------------------------------------------------ home rows

    private Reply home(Request request) {
        state.caller(request);
        String base = request.base();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> featured = featuredItems(base);
        rows.add(row("Featured", "featured", featured, 1, Math.max(1, featured.size()), base));
        for (Data.Section section : state.data.site.home.sections) {
            rows.add(row(section.name, section.slug, sectionItems(section.slug, base), 1, state.data.site.home.perPage, base));
        }
        return Reply.json(Json.obj("data", rows));
    }

    private Reply section(Request request) {
        state.caller(request);
        String slug = request.param("slug");
        Data.Section section = state.data.site.home.sections.stream().filter(s -> s.slug.equals(slug)).findFirst()
                .orElseThrow(() -> new ApiError(404, "No such home section."));
        int perPage = state.data.site.home.perPage;
        List<JsonObject> items = sectionItems(slug, request.base());
        int page = request.intParam("page", 1);
        if (page < 1 || page > State.pages(items.size(), perPage)) {
            throw new ApiError(404, "No such page.");
        }
        return Reply.json(row(section.name, slug, items, page, perPage, request.base()));
    }

    /**
     * The whole live TV row in one answer, for the channel list beside the player.
     */
    private Reply allChannels(Request request) {
        state.caller(request);
        List<JsonObject> items = sectionItems("channel", request.base());
        return Reply.json(row("Live TV", "channel", items, 1, Math.max(1, items.size()), request.base()));
    }

    private JsonObject row(String name, String slug, List<JsonObject> items, int page, int perPage, String base) {
        int pages = State.pages(items.size(), perPage);
        return Json.obj(
                "name", name,
                "slug", slug,
                "items", State.page(items, page, perPage),
                "voting_status", slug.equals("contestants") ? VotingRoutes.open(state.data) : null,
                "current_page", page,
                "total_page", pages,
                "total_items", items.size(),
                "per_page_items", Math.min(perPage, items.size()),
                "next_page_url", page < pages ? base + "api/v1/ntv/sections/" + slug + "?page=" + (page + 1) : "");
    }

    private List<JsonObject> featuredItems(String base) {
        Data data = state.data;
        List<JsonObject> items = new ArrayList<>();
        for (Data.Featured featured : data.site.home.featured) {
            JsonObject item;
            switch (featured.type) {
                case "channel":
                    item = channelItem(data.channel(featured.ref), base);
                    break;
                case "vod":
                    item = movieItem(data.movie(featured.ref), base);
                    break;
                case "tvshow":
                    item = showItem(data.show(Integer.parseInt(featured.ref)), base);
                    break;
                case "news":
                    item = newsItem(data.newsItem(featured.ref), base);
                    break;
                case "nepal-star":
                    item = item("nepal-star", data.voting.vote.id, data.voting.vote.uid, data.voting.vote.title);
                    item.addProperty("logo", State.image(base, data.voting.vote.banner));
                    item.addProperty("background_logo", State.image(base, data.voting.vote.banner));
                    item.addProperty("description", data.voting.vote.description);
                    break;
                default:
                    item = item("banner_ad", 0, "", "");
                    item.addProperty("ad_url", featured.ref);
                    item.addProperty("logo", State.image(base, featured.image));
                    item.addProperty("background_logo", State.image(base, featured.image));
            }
            item.addProperty("slider", featured.slider);
            item.addProperty("priority", featured.priority);
            items.add(item);
        }
        return items;
    }

    private List<JsonObject> sectionItems(String slug, String base) {
        Data data = state.data;
        switch (slug) {
            case "channel":
                return data.channels.channels.stream().map(c -> channelItem(c, base)).collect(Collectors.toList());
            case "vod":
                // The app plays a movie of this row by its slug, which only its YouTube player
                // asks for, so the row holds the movies on YouTube.
                return data.movies.movies.stream().filter(m -> m.youtubeId != null).sorted(Comparator.comparing((Data.Movie m) -> m.added).reversed())
                        .map(m -> movieItem(m, base)).collect(Collectors.toList());
            case "tvshow":
                List<JsonObject> shows = data.tvshows.shows.stream().map(s -> showItem(s, base)).collect(Collectors.toList());
                data.tvshows.videos.forEach(v -> shows.add(videoItem(v, base)));
                return shows;
            case "news":
                return data.news.items.stream().sorted(Comparator.comparing((Data.NewsItem n) -> n.published).reversed())
                        .map(n -> newsItem(n, base)).collect(Collectors.toList());
            case "contestants":
                return data.voting.contestants.stream().filter(c -> !c.eliminated)
                        .map(c -> contestantItem(c, base)).collect(Collectors.toList());
            default:
                return new ArrayList<>();
        }
    }

    /**
     * A home item with every field present, the texts empty, so the app never meets a null.
     */
    private static JsonObject item(String type, int id, String slug, String title) {
        return Json.obj("id", id, "type", type, "slug", slug, "title", title, "name", title, "description", "",
                "logo", "", "background_logo", "", "stream_url", "", "ad_url", "", "slider", false, "priority", 0,
                "playlist", false, "count", 0, "image", "", "category", "", "published_date", "", "guid", "",
                "link", "", "source", "", "photo", "", "about", "", "highlight", "", "location", "", "vote_id", 0);
    }

    private JsonObject channelItem(Data.Channel channel, String base) {
        JsonObject item = item("channel", channel.id, channel.slug, channel.name);
        item.addProperty("logo", State.image(base, channel.logo));
        item.addProperty("background_logo", State.image(base, channel.logo));
        state.data.channels.categories.stream().filter(c -> c.id == channel.categoryId).findFirst()
                .ifPresent(c -> item.addProperty("description", c.title));
        return item;
    }

    private static JsonObject movieItem(Data.Movie movie, String base) {
        JsonObject item = item("vod", movie.id, movie.slug, movie.name);
        item.addProperty("logo", State.image(base, movie.picture));
        item.addProperty("background_logo", State.image(base, movie.picture));
        item.addProperty("description", movie.director + " | " + movie.casts);
        return item;
    }

    private static JsonObject showItem(Data.Show show, String base) {
        JsonObject item = item("tvshow", show.id, show.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"), show.name);
        item.addProperty("logo", State.image(base, show.logo));
        item.addProperty("background_logo", State.image(base, show.logo));
        item.addProperty("description", show.description);
        item.addProperty("playlist", show.isPlaylist());
        item.addProperty("count", show.videoCount());
        return item;
    }

    /**
     * A standalone video of the TV-show row; the app asks its stream_url for the playable address.
     */
    private static JsonObject videoItem(Data.Video video, String base) {
        JsonObject item = item("vod", video.id, "video-" + video.id, video.name);
        item.addProperty("logo", State.image(base, video.logo));
        item.addProperty("background_logo", State.image(base, video.logo));
        item.addProperty("description", video.description);
        item.addProperty("stream_url", base + "api/videos/" + video.id + "/playable");
        return item;
    }

    private JsonObject newsItem(Data.NewsItem news, String base) {
        JsonObject item = item("news", 0, news.guid, news.title);
        item.addProperty("logo", State.image(base, news.image));
        item.addProperty("image", State.image(base, news.image));
        item.addProperty("description", news.description);
        item.addProperty("category", state.data.newsCategory(news.category).name);
        item.addProperty("published_date", news.published);
        item.addProperty("guid", news.guid);
        item.addProperty("link", NewsRoutes.link(base, news));
        item.addProperty("source", news.source);
        return item;
    }

    private JsonObject contestantItem(Data.Contestant contestant, String base) {
        JsonObject item = item("contestant", contestant.id, "contestant-" + contestant.contestantNo, contestant.name);
        item.addProperty("photo", State.image(base, contestant.photo));
        item.addProperty("logo", State.image(base, contestant.photo));
        item.addProperty("contestant_no", contestant.contestantNo);
        item.addProperty("about", contestant.about);
        item.addProperty("highlight", contestant.highlight);
        item.addProperty("location", contestant.location);
        item.addProperty("vote_id", state.data.voting.vote.id);
        return item;
    }

    // ------------------------------------------------------------------ search and playing

    private Reply search(Request request) {
        state.caller(request);
        String query = request.require("search").toLowerCase(Locale.ROOT);
        String base = request.base();
        Data data = state.data;
        List<JsonObject> found = new ArrayList<>();
        data.channels.channels.stream().filter(c -> c.name.toLowerCase(Locale.ROOT).contains(query))
                .forEach(c -> found.add(searchHit(c.id, "channel", c.name, c.slug, c.logo, false, base)));
        data.movies.movies.stream().filter(m -> m.name.toLowerCase(Locale.ROOT).contains(query)
                || m.casts.toLowerCase(Locale.ROOT).contains(query) || m.director.toLowerCase(Locale.ROOT).contains(query))
                .forEach(m -> found.add(searchHit(m.id, "vod", m.name, m.slug, m.picture, false, base)));
        data.tvshows.shows.stream().filter(s -> s.name.toLowerCase(Locale.ROOT).contains(query))
                .forEach(s -> found.add(searchHit(s.id, "tvshow", s.name, String.valueOf(s.id), s.logo, s.isPlaylist(), base)));
        return Reply.json(Json.obj("data", found));
    }

    private static JsonObject searchHit(int id, String type, String title, String slug, String logo, boolean playlist, String base) {
        return Json.obj("id", id, "type", type, "title", title, "slug", slug, "logo", State.image(base, logo),
                "background_logo", State.image(base, logo), "playlist", playlist);
    }

    /**
     * The stream of a home item: type "channel" or "vod" (a movie) with its slug.
     */
    private Reply detail(Request request) {
        Account viewer = state.caller(request);
        String type = request.require("type");
        String slug = request.require("slug");
        if (type.equals("channel")) {
            Data.Channel channel = state.data.channel(slug);
            if (channel == null) {
                throw new ApiError(404, "No such channel.");
            }
            return Reply.json(Json.obj("link", channelLink(viewer, channel, "hd", request.base())));
        } else if (type.equals("vod")) {
            Data.Movie movie = state.data.movie(slug);
            if (movie == null) {
                throw new ApiError(404, "No such movie.");
            }
            return Reply.json(Json.obj("link", MovieRoutes.link(state, viewer, movie, request.base())));
        }
        throw new ApiError(422, "The type must be channel or vod.");
    }

    private Reply stream(Request request) {
        Account viewer = state.caller(request);
        Data.Channel channel = state.data.channel(request.requireInt("channel_id"));
        if (channel == null) {
            throw new ApiError(404, "No such channel.");
        }
        String quality = request.param("type") == null ? "sd" : request.param("type");
        return Reply.json(Json.obj("link", channelLink(viewer, channel, quality, request.base())));
    }

    /**
     * The channel's stream in the quality asked ("hd" only where the channel has it); 403 for a
     * premium channel the viewer has not bought or whose purchase ran out.
     */
    private String channelLink(Account viewer, Data.Channel channel, String quality, String base) {
        if (!state.canWatch(viewer, channel)) {
            throw new ApiError(403, viewer == null ? "Log in and buy " + channel.name + " to watch it."
                    : "Buy " + channel.name + " or a package with it to watch it.");
        }
        return base + "live/" + channel.slug + "/" + (quality.equals("hd") && channel.hd ? "hd" : "sd") + ".m3u8";
    }

    /**
     * A channel's stream, as HLS playlists of text: sd and hd are master playlists whose variants
     * (up to 480p in sd, 1080p in hd) are live media playlists of one-minute segments, a day of
     * them on a channel with DVR, so that the guide's past programmes can be sought back into, and
     * three minutes without. A channel marked down answers 503.
     */
    private Reply livePlaylist(Request request) {
        Data.Channel channel = state.data.channel(request.param("slug"));
        if (channel == null) {
            throw new ApiError(404, "No such channel.");
        }
        if (channel.down) {
            throw new ApiError(503, channel.name + " is off the air.");
        }
        String name = request.param("playlist");
        if (name.equals("sd") || name.equals("hd")) {
            StringBuilder master = new StringBuilder("#EXTM3U\n");
            for (int height : name.equals("hd") ? new int[]{480, 720, 1080} : new int[]{240, 360, 480}) {
                master.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(height * 4000).append(",RESOLUTION=")
                        .append(height * 16 / 9).append('x').append(height).append('\n').append(height).append("p.m3u8\n");
            }
            return Reply.playlist(master.toString());
        }
        if (!name.matches("\\d+p")) {
            throw new ApiError(404, "No such playlist.");
        }
        int minutes = channel.dvr ? 24 * 60 : 3;
        return Reply.playlist(mediaPlaylist(System.currentTimeMillis() / 60_000 - minutes, minutes, false));
    }

    /**
     * A media playlist of one-minute segments numbered from first; a finished one (video on
     * demand) says that no more will come.
     */
    static String mediaPlaylist(long first, int minutes, boolean finished) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:60\n#EXT-X-MEDIA-SEQUENCE:")
                .append(first).append('\n');
        for (long segment = first; segment < first + minutes; segment++) {
            playlist.append("#EXTINF:60.0,\n").append(segment).append(".ts\n");
        }
        return playlist.append(finished ? "#EXT-X-ENDLIST\n" : "").toString();
    }

    private Reply featuredChannels(Request request) {
        Account viewer = state.caller(request);
        List<JsonObject> channels = state.data.channels.channels.stream().filter(c -> c.featured)
                .map(c -> state.channel(c, viewer, request.base())).collect(Collectors.toList());
        return Reply.json(Json.obj("recently_added", channels));
    }

    /**
     * The categories; with "channels" in the with field each carries its channels.
     */
    private Reply categories(Request request) {
        Account viewer = state.caller(request);
        boolean withChannels = String.valueOf(request.param("with")).contains("channels");
        List<JsonObject> categories = new ArrayList<>();
        for (Data.ChannelCategory category : state.data.channels.categories) {
            categories.add(Json.obj(
                    "category_id", category.id,
                    "category_title", category.title,
                    "category_desc", category.description,
                    "channels", withChannels ? channelsOf(category.id, viewer, request.base()) : new ArrayList<>()));
        }
        return Reply.json(Json.arr(categories));
    }

    private Reply categoryChannels(Request request) {
        Account viewer = state.caller(request);
        int categoryId = request.requireInt("category_id");
        if (state.data.channels.categories.stream().noneMatch(c -> c.id == categoryId)) {
            throw new ApiError(404, "No such channel category.");
        }
        return Reply.json(Json.obj("channels", channelsOf(categoryId, viewer, request.base())));
    }

    private List<JsonObject> channelsOf(int categoryId, Account viewer, String base) {
        return state.data.channels.channels.stream().filter(c -> c.categoryId == categoryId)
                .map(c -> state.channel(c, viewer, base)).collect(Collectors.toList());
    }

    private Reply failedToLoad(Request request) {
        state.caller(request);
        Data.Channel channel = state.data.channel(request.requireInt("channel_id"));
        if (channel == null) {
            throw new ApiError(404, "No such channel.");
        }
        request.require("os");
        System.out.println("Failed-load report: " + channel.name + " on " + request.param("os") + ", type " + request.param("type"));
        return Reply.json(Json.obj("response_code", "200"));
    }

    // ------------------------------------------------------------------ programme guide

    private void checkGuideToken(Request request) {
        if (request.param("token") == null || request.param("token").trim().isEmpty()) {
            throw new ApiError(401, "A guide token is required.");
        }
    }

    /**
     * Today's programmes of every channel, keyed by slug with "_" for "-" (ntv_plus).
     */
    private Reply oneDayGuide(Request request) {
        checkGuideToken(request);
        LocalDate today = LocalDate.now();
        JsonObject guide = new JsonObject();
        for (Data.Channel channel : state.data.channels.channels) {
            guide.add(channel.slug.replace('-', '_'), Json.arr(programmes(channel, today)));
        }
        return Reply.json(guide);
    }

    /**
     * A week of one channel's programmes from the date asked (MM/dd/yyyy), or from today in the
     * time zone named by location.
     */
    private Reply guide(Request request) {
        checkGuideToken(request);
        Data.Channel channel = state.data.channel(request.param("slug"));
        if (channel == null) {
            throw new ApiError(404, "No guide for this channel.");
        }
        LocalDate start;
        try {
            String location = request.param("location");
            ZoneId zone = location == null ? ZoneId.systemDefault() : ZoneId.of(location);
            start = request.param("date") == null ? LocalDate.now(zone) : LocalDate.parse(request.param("date"), ASKED_DAY);
        } catch (DateTimeParseException e) {
            throw new ApiError(422, "The date must be MM/dd/yyyy.");
        } catch (DateTimeException e) {
            throw new ApiError(422, "Unknown time zone " + request.param("location") + ".");
        }
        List<JsonObject> days = new ArrayList<>();
        for (int i = 0; i < GUIDE_DAYS; i++) {
            LocalDate day = start.plusDays(i);
            days.add(Json.obj("date", DAY.format(day), "epg_token_list", programmes(channel, day)));
        }
        return Reply.json(Json.arr(days));
    }

    private static List<JsonObject> programmes(Data.Channel channel, LocalDate day) {
        return channel.schedule.stream().map(p -> Json.obj("program_name", p.get(2), "start_date", DAY.format(day),
                "start_time", p.get(0), "end_time", p.get(1))).collect(Collectors.toList());
    }
}
