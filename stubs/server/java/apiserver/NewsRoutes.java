package apiserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's API server: news. The news portal's category-wise posts
 * (each category's first page with a next_page link to the rest), the news of chosen sources or
 * categories, the category list, and one item by its link.
 */
final class NewsRoutes {

    private static final int PER_PAGE = 3;

    private final State state;

    NewsRoutes(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.get("/wp-json/api/v2/catposts", this::categoryWise);
        router.get("/wp-json/api/v2/catposts/{category}", this::categoryPage);
        router.get("/api/news/detail", this::detail);
        router.get("/api/v3/news", this::selected);
        router.get("/api/v3/news/categories", this::categories);
    }

    /**
     * Where an item is read on the portal; also the key of news/detail.
     */
    static String link(String base, Data.NewsItem item) {
        return base + "news/" + item.guid;
    }

    private JsonObject item(Data.NewsItem item, String base) {
        return Json.obj(
                "guid", item.guid,
                "title", item.title,
                "description", item.description,
                "image", State.image(base, item.image),
                "link", link(base, item),
                "source", item.source,
                "category", state.data.newsCategory(item.category).name,
                "published_date", item.published);
    }

    private List<Data.NewsItem> newestFirst(List<Data.NewsItem> items) {
        return items.stream().sorted(Comparator.comparing((Data.NewsItem n) -> n.published).reversed()).collect(Collectors.toList());
    }

    private List<Data.NewsItem> inCategory(String slug) {
        return newestFirst(state.data.news.items.stream().filter(n -> n.category.equals(slug)).collect(Collectors.toList()));
    }

    private JsonObject page(String category, List<Data.NewsItem> items, int page, String next, String base) {
        return Json.obj(
                "category", category,
                "data", State.page(items, page, PER_PAGE).stream().map(n -> item(n, base)).collect(Collectors.toList()),
                "next_page", page < State.pages(items.size(), PER_PAGE) ? next : "",
                "total", items.size());
    }

    private Reply categoryWise(Request request) {
        String base = request.base();
        return Reply.json(Json.obj("data", state.data.news.categories.stream().map(c -> page(c.name, inCategory(c.slug), 1,
                base + "wp-json/api/v2/catposts/" + c.slug + "?page=2", base)).collect(Collectors.toList())));
    }

    private Reply categoryPage(Request request) {
        Data.NewsCategory category = state.data.newsCategory(request.param("category"));
        if (category == null) {
            throw new ApiError(404, "No such news category.");
        }
        int page = Math.max(1, request.intParam("page", 1));
        String base = request.base();
        return Reply.json(page(category.name, inCategory(category.slug), page,
                base + "wp-json/api/v2/catposts/" + category.slug + "?page=" + (page + 1), base));
    }

    /**
     * The item whose link, guid or last path segment is the link asked.
     */
    private Reply detail(Request request) {
        state.caller(request);
        String link = request.require("link");
        String guid = link.substring(link.lastIndexOf('/') + 1);
        Data.NewsItem item = state.data.newsItem(guid);
        if (item == null) {
            throw new ApiError(404, "No such news item.");
        }
        return Reply.json(item(item, request.base()));
    }

    /**
     * The news of the sources or categories named in source[] (all news when none is named).
     */
    private Reply selected(Request request) {
        List<String> wanted = request.params("source[]").stream().map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.toList());
        List<Data.NewsItem> items = newestFirst(state.data.news.items.stream().filter(n -> wanted.isEmpty()
                || wanted.contains(n.source.toLowerCase(Locale.ROOT)) || wanted.contains(n.category)
                || wanted.contains(state.data.newsCategory(n.category).name.toLowerCase(Locale.ROOT))).collect(Collectors.toList()));
        int page = Math.max(1, request.intParam("page", 1));
        StringBuilder next = new StringBuilder(request.base() + "api/v3/news?page=" + (page + 1));
        for (String source : request.params("source[]")) {
            next.append("&source%5B%5D=").append(URLEncoder.encode(source, StandardCharsets.UTF_8));
        }
        return Reply.json(page(wanted.isEmpty() ? "All" : String.join(", ", request.params("source[]")), items, page,
                next.toString(), request.base()));
    }

    private Reply categories(Request request) {
        String base = request.base();
        return Reply.json(Json.obj("data", state.data.news.categories.stream().map(c -> Json.obj(
                "name", c.name, "image", State.image(base, c.image))).collect(Collectors.toList())));
    }
}
