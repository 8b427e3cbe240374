package apiserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: movies. The movie home (categories, premium and
 * recently added, each with its newest movies), category pages, banners, a movie's details and its
 * stream, which a movie that is not free gives only to a user who bought it, singly or in a movie
 * package.
 */
final class MovieRoutes {

    private static final int PER_PAGE = 2;
    /** The home's rows carry a category's newest movies, more than a page: the app offers "View all" past four. */
    private static final int HOME_ROW = 6;
    private static final int RECENT = 4;

    private final State state;

    MovieRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.get("/api/v4/movies/all", this::home);
        router.get("/api/v4/movies/all/category", this::categoryPage);
        router.get("/api/movies/all/category", this::categoryPage);
        router.get("/api/v1/ntv/movies/all", this::allByCategory);
        router.get("/api/v4/banners", this::banners);
        router.get("/api/v4/movies/{movie_id}/playable", this::playable);
        router.get("/api/v1/ntv/movie/stream", this::streamBySlug);
        router.get("/api/v1/ntv/movie/detail/{movie_id}", this::detail);
    }

    /**
     * The movie's stream: its YouTube id, or its address here; 403 for a movie that is not free
     * and that the viewer has not bought (singly or in a movie package) or whose time ran out.
     */
    static String link(State state, Account viewer, Data.Movie movie, String base) {
        if (!state.canWatch(viewer, movie)) {
            String buy = movie.single() ? "buy " + movie.name : "buy a movie package with " + movie.name;
            throw new ApiError(403, (viewer == null ? "Log in and " : "Please ") + buy + " to watch it.");
        }
        return movie.youtubeId != null ? movie.youtubeId : base + "vod/" + movie.slug + ".m3u8";
    }

    private List<Data.Movie> newestFirst(List<Data.Movie> movies) {
        return movies.stream().sorted(Comparator.comparing((Data.Movie m) -> m.added).reversed()).collect(Collectors.toList());
    }

    private List<Data.Movie> inCategory(int categoryId) {
        return newestFirst(state.data.movies.movies.stream().filter(m -> m.categoryId == categoryId).collect(Collectors.toList()));
    }

    private List<Data.Movie> premium() {
        return newestFirst(state.data.movies.movies.stream().filter(m -> !m.free).collect(Collectors.toList()));
    }

    private List<JsonObject> json(List<Data.Movie> movies, Account viewer, String base) {
        return movies.stream().map(m -> state.movie(m, viewer, base)).collect(Collectors.toList());
    }

    private Reply home(Request request) {
        Account viewer = state.caller(request);
        String base = request.base();
        List<JsonObject> categories = state.data.movies.categories.stream().map(c -> Json.obj(
                "category_id", c.id,
                "category_title", c.title,
                "movies", json(State.page(inCategory(c.id), 1, HOME_ROW), viewer, base))).collect(Collectors.toList());
        List<Data.Movie> recent = newestFirst(state.data.movies.movies);
        return Reply.json(Json.obj("data", Json.obj(
                "movie_data", categories,
                "premium", json(State.page(premium(), 1, HOME_ROW), viewer, base),
                "recently_added", json(recent.subList(0, Math.min(RECENT, recent.size())), viewer, base))));
    }

    /**
     * A page of a category, or with "premium" of the movies that are not free.
     */
    private Reply categoryPage(Request request) {
        Account viewer = state.caller(request);
        List<Data.Movie> movies;
        if ("premium".equals(request.param("with"))) {
            movies = premium();
        } else {
            int categoryId = request.requireInt("category_id");
            if (state.data.movies.categories.stream().noneMatch(c -> c.id == categoryId)) {
                throw new ApiError(404, "No such movie category.");
            }
            movies = inCategory(categoryId);
        }
        int page = Math.max(1, request.intParam("page", 1));
        return Reply.json(Json.obj(
                "movies", json(State.page(movies, page, PER_PAGE), viewer, request.base()),
                "current_page", page,
                "last_page", State.pages(movies.size(), PER_PAGE)));
    }

    private Reply allByCategory(Request request) {
        Account viewer = state.caller(request);
        return Reply.json(Json.obj("categories", state.data.movies.categories.stream().map(c -> Json.obj(
                "category_id", c.id,
                "category_title", c.title,
                "movies", json(inCategory(c.id), viewer, request.base()))).collect(Collectors.toList())));
    }

    private Reply banners(Request request) {
        Account viewer = state.caller(request);
        String base = request.base();
        List<JsonObject> banners = state.data.movies.banners.stream().map(b -> {
            Data.Movie movie = state.data.movie(b.movieId);
            return Json.obj(
                    "banner_image", State.image(base, b.image),
                    "label", b.label,
                    "is_ad", movie == null ? 1 : 0,
                    "ad_url", State.text(b.adUrl),
                    "movie", movie == null ? null : state.movie(movie, viewer, base));
        }).collect(Collectors.toList());
        return Reply.json(Json.obj("banners", banners));
    }

    private Data.Movie movie(String id) {
        try {
            Data.Movie movie = state.data.movie(Integer.parseInt(id));
            if (movie != null) {
                return movie;
            }
        } catch (NumberFormatException e) {
            // not a movie id; answered below
        }
        throw new ApiError(404, "No such movie.");
    }

    private Reply playable(Request request) {
        Account viewer = state.caller(request);
        return Reply.json(Json.obj("link", link(state, viewer, movie(request.param("movie_id")), request.base())));
    }

    private Reply streamBySlug(Request request) {
        Account viewer = state.caller(request);
        Data.Movie movie = state.data.movie(request.require("slug"));
        if (movie == null) {
            throw new ApiError(404, "No such movie.");
        }
        return Reply.json(Json.obj("link", link(state, viewer, movie, request.base())));
    }

    private Reply detail(Request request) {
        Account viewer = state.caller(request);
        return Reply.json(Json.obj("data", state.movie(movie(request.param("movie_id")), viewer, request.base())));
    }
}
