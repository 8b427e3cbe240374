package apiserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's API server: the data loader. It reads the JSON files of the
 * data folder (channels, packages, movies, TV shows, news, voting, notifications, the site's
 * settings and the seeded users) into the plain records below; keys are the snake_case forms of
 * the field names. Nothing here changes after loading.
 */
final class Data {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    final ChannelsFile channels;
    final PackagesFile packages;
    final MoviesFile movies;
    final TvShowsFile tvshows;
    final NewsFile news;
    final VotingFile voting;
    final List<Notice> notifications;
    final Site site;
    final List<Seed> users;
    /**
     * Every image file name the data mentions; /images/{name} serves these and no others.
     */
    final Set<String> images = new HashSet<>();
    /**
     * When the data was loaded, in seconds; the vote's window is counted from here.
     */
    final long loadedAt = System.currentTimeMillis() / 1000;

    private Data(Path dir) {
        channels = read(dir, "channels.json", ChannelsFile.class);
        packages = read(dir, "packages.json", PackagesFile.class);
        movies = read(dir, "movies.json", MoviesFile.class);
        tvshows = read(dir, "tvshows.json", TvShowsFile.class);
        news = read(dir, "news.json", NewsFile.class);
        voting = read(dir, "voting.json", VotingFile.class);
        notifications = read(dir, "notifications.json", new TypeToken<List<Notice>>() { }.getType());
        site = read(dir, "site.json", Site.class);
        users = read(dir, "users.json", new TypeToken<List<Seed>>() { }.getType());
        collectImages();
    }

    static Data load(Path dir) {
        return new Data(dir);
    }

    private static <T> T read(Path dir, String name, Type type) {
        try (Reader reader = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            T value = GSON.fromJson(reader, type);
            if (value == null) {
                throw new IllegalStateException(name + " is empty");
            }
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + dir.resolve(name), e);
        }
    }

    private void collectImages() {
        channels.channels.forEach(c -> images.add(c.logo));
        movies.movies.forEach(m -> images.add(m.picture));
        movies.banners.forEach(b -> images.add(b.image));
        for (Show show : tvshows.shows) {
            images.add(show.logo);
            show.seasons().forEach(season -> season.videos.forEach(v -> images.add(v.logo)));
            show.playlist().forEach(v -> images.add(v.logo));
        }
        tvshows.videos.forEach(v -> images.add(v.logo));
        tvshows.banners.forEach(b -> images.add(b.logo));
        news.categories.forEach(c -> images.add(c.image));
        news.items.forEach(n -> images.add(n.image));
        images.add(voting.vote.banner);
        voting.judges.forEach(j -> images.add(j.photo));
        voting.contestants.forEach(c -> {
            images.add(c.photo);
            images.add(c.banner);
        });
        notifications.forEach(n -> images.add(n.image));
        site.home.featured.forEach(f -> images.add(f.image));
        images.remove(null);
        images.remove("");
    }

    Channel channel(int id) {
        return channels.channels.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    Channel channel(String slug) {
        return channels.channels.stream().filter(c -> c.slug.equals(slug)).findFirst().orElse(null);
    }

    Movie movie(int id) {
        return movies.movies.stream().filter(m -> m.id == id).findFirst().orElse(null);
    }

    Movie movie(String slug) {
        return movies.movies.stream().filter(m -> m.slug.equals(slug)).findFirst().orElse(null);
    }

    Show show(int id) {
        return tvshows.shows.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    /**
     * A video of a show (season or playlist) or a standalone one.
     */
    Video video(int id) {
        List<Video> all = new ArrayList<>(tvshows.videos);
        for (Show show : tvshows.shows) {
            show.seasons().forEach(season -> all.addAll(season.videos));
            all.addAll(show.playlist());
        }
        return all.stream().filter(v -> v.id == id).findFirst().orElse(null);
    }

    NewsItem newsItem(String guid) {
        return news.items.stream().filter(n -> n.guid.equals(guid)).findFirst().orElse(null);
    }

    NewsCategory newsCategory(String slug) {
        return news.categories.stream().filter(c -> c.slug.equals(slug)).findFirst().orElse(null);
    }

    Pkg pkg(int id) {
        return packages.packages.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Pkg moviePkg(int id) {
        return packages.moviePackages.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Contestant contestant(int id) {
        return voting.contestants.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    static final class ChannelsFile {
        String epgToken;
        List<ChannelCategory> categories;
        List<Channel> channels;
    }

    static final class ChannelCategory {
        int id;
        String title;
        String description;
    }

    static final class Channel {
        int id;
        String slug;
        String name;
        int categoryId;
        String logo;
        boolean hd;
        boolean dvr;
        boolean featured;
        boolean premium;
        /**
         * Set for a channel whose stream is off the air: its playlists answer an error.
         */
        boolean down;
        /**
         * The single-channel price; 0 for a premium channel sold only in packages.
         */
        double price;
        int days;
        /**
         * One day's programmes: start, end ("HH:mm:ss") and name.
         */
        List<List<String>> schedule;
    }

    static final class PackagesFile {
        List<Pkg> packages;
        List<Pkg> moviePackages;
        List<Coupon> coupons;
    }

    /**
     * A channel package (with channels) or a movie package (with movies).
     */
    static final class Pkg {
        int id;
        String name;
        String description;
        List<Integer> channels;
        List<Integer> movies;
        List<Price> prices;
    }

    static final class Price {
        /**
         * "day", "week" or "month".
         */
        String type;
        int duration;
        double price;
        /**
         * What this price saves against buying the same time in shorter spans.
         */
        double savedAmount;
    }

    static final class Coupon {
        String code;
        int percent;
        List<Integer> packages;
    }

    static final class MoviesFile {
        List<MovieCategory> categories;
        List<Movie> movies;
        List<MovieBanner> banners;
    }

    static final class MovieCategory {
        int id;
        String title;
    }

    static final class Movie {
        int id;
        String slug;
        String name;
        int categoryId;
        String picture;
        /**
         * "single" (bought singly for price, for hours) or "regular" (sold in movie packages),
         * unless free is set.
         */
        String type;
        boolean free;
        double price;
        int hours;
        String director;
        String casts;
        String released;
        String duration;
        float rating;
        String added;
        /**
         * Set for a movie played from YouTube; its stream link is this id.
         */
        String youtubeId;

        boolean single() {
            return "single".equals(type);
        }
    }

    static final class MovieBanner {
        int movieId;
        String label;
        String image;
        String adUrl;
    }

    static final class TvShowsFile {
        List<TvClient> clients;
        List<TvCategory> categories;
        List<Show> shows;
        List<Video> videos;
        List<TvBanner> banners;
    }

    /**
     * A client of the TV-show service, which gets an access token for its id and secret.
     */
    static final class TvClient {
        int id;
        String secret;
        String grantType;
    }

    static final class TvCategory {
        int id;
        String name;
    }

    static final class Show {
        int id;
        String name;
        String description;
        int categoryId;
        String logo;
        List<String> genre;
        boolean trending;
        boolean popular;
        /**
         * A show has either seasons or one playlist.
         */
        List<Season> seasons;
        List<Video> playlist;

        List<Season> seasons() {
            return seasons == null ? Collections.emptyList() : seasons;
        }

        List<Video> playlist() {
            return playlist == null ? Collections.emptyList() : playlist;
        }

        boolean isPlaylist() {
            return playlist != null;
        }

        int videoCount() {
            return playlist().size() + seasons().stream().mapToInt(s -> s.videos.size()).sum();
        }
    }

    static final class Season {
        String name;
        List<Video> videos;
    }

    static final class Video {
        int id;
        String name;
        String description;
        String logo;
    }

    static final class TvBanner {
        int id;
        String label;
        String logo;
        int showId;
    }

    static final class NewsFile {
        List<NewsCategory> categories;
        List<NewsItem> items;
    }

    static final class NewsCategory {
        String slug;
        String name;
        String image;
    }

    static final class NewsItem {
        String guid;
        String category;
        String source;
        String published;
        String image;
        String title;
        String description;
    }

    static final class VotingFile {
        Vote vote;
        List<Judge> judges;
        List<Contestant> contestants;
        List<VotePackage> packages;
    }

    static final class Vote {
        String uid;
        int id;
        String title;
        String banner;
        String description;
        boolean open;
        int startsHoursFromLoad;
        int closesHoursFromLoad;
        int roundId;
        String roundName;
    }

    static final class Judge {
        String name;
        String photo;
        String about;
    }

    static final class Contestant {
        int id;
        int contestantNo;
        String name;
        String photo;
        String banner;
        String location;
        String about;
        String highlight;
        boolean eliminated;
    }

    static final class VotePackage {
        int id;
        String title;
        String description;
        int noOfVotes;
        int price;
    }

    static final class Notice {
        int id;
        String title;
        String message;
        String image;
        String redirect;
        String itemId;
        String datetime;
        boolean pinned;
    }

    static final class Site {
        Map<String, String> versions;
        Map<String, String> dataChangedIn;
        Home home;
        JsonObject ads;
        JsonObject gateways;
        /**
         * The site's plain pages (privacy policy, terms, about, contact) by path.
         */
        Map<String, Page> pages;
    }

    static final class Page {
        String title;
        List<String> text;
    }

    static final class Home {
        int perPage;
        List<Featured> featured;
        List<Section> sections;
    }

    /**
     * An entry of the home's first row: type "channel", "vod", "tvshow" or "news" with the slug,
     * id or guid it points at in ref, "banner_ad" with the ad's address in ref, or "nepal-star",
     * the vote's banner.
     */
    static final class Featured {
        String type;
        String ref;
        String image;
        boolean slider;
        int priority;
    }

    static final class Section {
        String slug;
        String name;
    }

    /**
     * A user of users.json.
     */
    static final class Seed {
        int id;
        String type;
        String username;
        String email;
        String casId;
        String phone;
        String password;
        String firstName;
        String lastName;
        String telephone;
        String group;
        String createdAt;
        boolean verified;
    }
}
