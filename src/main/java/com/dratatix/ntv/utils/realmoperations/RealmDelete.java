/*
 * Removes entities from a Realm database, with each removal inside its own executeTransaction. The
 * single-object methods call deleteFromRealm, so the object passed must be a managed object read
 * from this Realm, typically one returned by RealmRead. clearDataLogout instead wipes whole entity
 * classes in one transaction.
 */
package com.dratatix.ntv.utils.realmoperations;

import com.dratatix.ntv.entity.PopupMessage;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.ChannelBanners;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.movies.Category;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.movies.MovieBannerData;
import com.dratatix.ntv.entity.movies.MovieData;
import com.dratatix.ntv.entity.movies.MovieViewAllData;
import com.dratatix.ntv.entity.movies.RecentlyAdded;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.news.NewsCategoryEvent;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.entity.notification.NotificationResponse;
import com.dratatix.ntv.utils.SubscribeToTopic;

import io.realm.Realm;

public class RealmDelete {

    /**
     * Realm removes only the given row, and the Java object becomes invalid afterwards, so callers
     * must not read it again; the same holds for every single-object delete here.
     */
    public static void deleteMovie(final Movie movie,Realm realm){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                movie.deleteFromRealm();
            }
        });
    }

    public static void deleteMovieMainData(final MovieData movie,Realm realm){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                movie.deleteFromRealm();
            }
        });
    }

    /**
     * Removes only the response row; NotificationData rows have their own delete method and are
     * also cleared in clearDataLogout.
     */
    public static void deleteNotification(final NotificationResponse notificationResponse, Realm realm){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                notificationResponse.deleteFromRealm();
            }
        });
    }
    public static void deleteNotificationData(final NotificationData notificationData, Realm realm){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                notificationData.deleteFromRealm();
            }
        });
    }

    /**
     * The topic record must come from this Realm, for example from RealmRead.findAllSubscribe.
     */
    public static void deleteSubscribeTopic(final SubscribeToTopic topic, Realm realm){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                topic.deleteFromRealm();
            }
        });
    }

    /**
     * Deletes all rows of fifteen entity classes in one transaction, so either every listed table
     * is emptied or none is. SubscribeToTopic, NotificationResponse, Channel and
     * PlayDurationChannel are not in the list, so their rows survive this call; topics are removed
     * separately through deleteSubscribeTopic.
     */
    public static void clearDataLogout(Realm realm){
        realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(ChannelFeatured.class);
                        realm.delete(ChannelBanners.class);
                        realm.delete(ChannelsData.class);
                        realm.delete(MovieBannerData.class);
                        realm.delete(MovieViewAllData.class);
                        realm.delete(MovieData.class);
                        realm.delete(RecentlyAdded.class);
                        realm.delete(Category.class);
                        realm.delete(Movie.class);
                        realm.delete(User.class);
                        realm.delete(PopupMessage.class);
                        realm.delete(NewsCategoryEvent.class);
                        realm.delete(NewsData.class);
                        realm.delete(DataNews.class);
                        realm.delete(NotificationData.class);
                    }
                }
        );
    }

}
