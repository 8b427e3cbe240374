/*
 * Reads entities from a Realm database without opening transactions. Most methods return live
 * RealmResults or a single object from findFirst. These stay tied to the Realm passed in, follow
 * later writes such as those from RealmCreateOrUpdate, and must be used on that Realm's thread
 * while it stays open. findFirst gives null when nothing matches. findMovie alone copies matches
 * into a plain filtered list.
 */
package com.dratatix.ntv.utils.realmoperations;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.entity.notification.NotificationResponse;
import com.dratatix.ntv.entity.playtime.PlayDurationChannel;
import com.dratatix.ntv.utils.SubscribeToTopic;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RealmRead {

    public static RealmResults<User> findUserInfo(Realm realm) {
        return realm.where(User.class).findAll();
    }

    /**
     * Returns the first stored user regardless of the loggedin flag; use isLoggedIn to filter on
     * it.
     */
    public static User findUser(Realm realm) {
        return realm.where(User.class).findFirst();
    }

    public static NotificationResponse findNotification(Realm realm) {
        return realm.where(NotificationResponse.class).findFirst();
    }

    public static RealmResults<NotificationData> findNotificationData(Realm realm) {
        return realm.where(NotificationData.class).findAll();
    }

    public static RealmResults<User> isLoggedIn(Realm realm) {
        return realm.where(User.class).equalTo("loggedin", true).findAll();
    }

    public static RealmResults<DataNews> getSavedNews(Realm realm) {
        return realm.where(DataNews.class).equalTo("saved", true).findAll();
    }

    public static RealmResults<Movie> findAllMovie(Realm realm) {
        return realm.where(Movie.class).findAll();
    }

    public static RealmResults<Movie> findMovieByCategory(Realm realm, int catId) {
        return realm.where(Movie.class).equalTo("movieCategoryId", catId).findAll();
    }

    public static RealmResults<Channel> findAllChannel(Realm realm) {
        return realm.where(Channel.class).findAll();
    }

    public static RealmResults<ChannelsData> findAllChannelData(Realm realm) {
        return realm.where(ChannelsData.class).findAll();
    }

    public static RealmResults<NewsData> findAllNews(Realm realm) {
        return realm.where(NewsData.class).findAll();
    }

    public static RealmResults<SubscribeToTopic> findAllSubscribe(Realm realm) {
        return realm.where(SubscribeToTopic.class).findAll();
    }

    /**
     * Keeps movies with a seek position above zero, oldest createdDate first. It accepts a
     * purchase type of "default" (any case), or "bought" when the movie is not flagged expired,
     * and drops every other type. The result holds at most seven entries: for example, ten
     * qualifying movies yield the seven oldest, while four yield all four. In the seven-entry case
     * the result is a subList view over the filtered list of managed Movie objects.
     */
    public static List<Movie> findMovie(Realm realm) {
        RealmResults<Movie> movieList = realm.where(Movie.class).greaterThan("seekPosition", 0).findAll().where().sort("createdDate", Sort.ASCENDING).findAll();
        List<Movie> movieList1 = new ArrayList<>();
        for (Movie movie : movieList) {
            if (movie.getPurchaseType().equalsIgnoreCase("default")) {
                movieList1.add(movie);
            } else if (movie.getPurchaseType().equalsIgnoreCase("bought") && !movie.getExpiryFlag()) {
                movieList1.add(movie);
            }
        }
        if (movieList1.size() >= 7) {
            return movieList1.subList(0, 7);
        } else {
            return movieList1;
        }
    }

    public static RealmResults<PlayDurationChannel> findPlayDurationChannelList(Realm realm) {
        return realm.where(PlayDurationChannel.class).findAll();
    }

    /**
     * Matches the stored id field against channelId, and returns null when that channel has no
     * record yet.
     */
    public static PlayDurationChannel findByPlayDurationChannel(Realm realm, int channelId) {
        return realm.where(PlayDurationChannel.class).equalTo("id", channelId).findFirst();
    }
}
