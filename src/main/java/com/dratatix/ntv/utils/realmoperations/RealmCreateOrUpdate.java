/*
 * Writes app entities into a Realm database, with each change wrapped in executeTransaction so it
 * commits as one unit on the caller's Realm instance. Most methods pass one object or list
 * straight to insertOrUpdate, which adds new rows and overwrites rows that have the same primary
 * key. The news method first swaps incoming items for copies already stored. The movie and channel
 * methods compare expiry strings against a supplied current time and flag past items before
 * writing them back.
 */
package com.dratatix.ntv.utils.realmoperations;

import android.util.Log;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.channels.Channel;
import com.dratatix.ntv.entity.movies.Movie;
import com.dratatix.ntv.entity.news.DataNews;
import com.dratatix.ntv.entity.news.NewsData;
import com.dratatix.ntv.entity.notification.NotificationData;
import com.dratatix.ntv.utils.SubscribeToTopic;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RealmCreateOrUpdate {

    /**
     * The flag is set inside the transaction so the write is allowed even when the user object is
     * already managed; RealmRead.isLoggedIn later queries this loggedin field.
     */
    public static void addUserInfo(final User user, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                user.setLoggedin(true);
                realm.insertOrUpdate(user);
            }
        });
    }

    public static void addNotification(final List<NotificationData> notificationData, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(notificationData);

            }
        });
    }

    /**
     * Unlike addUserInfo, this leaves the loggedin flag as the passed object holds it.
     */
    public static void updateUserInfo(final User user, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(user);

            }
        });
    }

    public static void saveNews(final DataNews dataNews, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(dataNews);
            }
        });
    }

    public static void saveNewsRealm(final List<NewsData> newsDatas, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Each incoming item whose guid matches a stored DataNews, ignoring case, is
                // replaced by the stored object, so local state such as the saved flag read by
                // getSavedNews is written back instead of being reset. The query runs again for
                // every NewsData, so it also sees items inserted by earlier iterations of this
                // same transaction. Example: incoming guids "a1" and "b2" with a stored "A1" keep
                // the stored object at index 0 and the received one at index 1. If several stored
                // rows match, the last one wins.
                for (NewsData results : newsDatas) {
                    RealmResults<DataNews> realmResults = realm.where(DataNews.class).findAll();
                    for (int i = 0; i < results.getData().size(); i++) {
                        for (int j = 0; j < realmResults.size(); j++) {
                            if (realmResults.get(j).getGuid().equalsIgnoreCase(results.getData().get(i).getGuid())) {
                                results.getData().set(i, realmResults.get(j));
                            }
                        }
                    }
                    realm.insertOrUpdate(results);
                }
            }
        });
    }

    public static void saveSubcribeTopic(final SubscribeToTopic subscribeToTopic, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(subscribeToTopic);
            }
        });
    }

    public static void editSavedNews(final DataNews dataNews, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(dataNews);
            }
        });
    }

    public static void clearUserInfo(final User user, Realm realm) {
        realm.deleteAll();
    }

    public static void addMovie(final Movie movie, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(movie);
            }
        });


    }

    /**
     * currentDateTime and each expiry string are parsed with the same pattern, and a movie is
     * flagged and rewritten only when its expiry is strictly earlier. Each flagged movie gets its
     * own transaction. Movies with a null or empty expiry are skipped. A movie whose strings fail
     * to parse is only logged, so the loop carries on with the next one.
     */
    public static void updateMoviesData(final List<Movie> movieList, Realm realm, String currentDateTime) {
        for (final Movie movie : movieList) {
            if (movie.getExpiryDate() != null && !movie.getExpiryDate().equals("")) {
                String date = movie.getExpiryDate();
                Log.d("", "updateMoviesData: exp: " + date + " " + movie.getMovieName());
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                String formattedDate = df.format(c.getTime());

                try {
                    Date date1 = df.parse(currentDateTime);
                    Date date2 = df.parse(date);

                    if (date2.before(date1)) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                movie.setExpiryFlag(true);
                                realm.insertOrUpdate(movie);
                            }
                        });
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.d("", "updateMoviesData: exp: " + date + " " + movie.getMovieName());
                }

            }
        }
    }
    public static void updateChannelsData(final List<Channel> channels, Realm realm, String currentDateTime) {
        for (final Channel channel : channels) {
            // Channels already flagged are skipped, so only newly expired ones are written. An
            // expiry equal to the current time does not count as expired.
            if (!channel.getExpiryDate().equals("") && channel.isExpiryFlag() == false) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                String cdt = currentDateTime;
                String date = channel.getExpiryDate();
                try {
                    Date date1 = df.parse(cdt);
                    Date date2 = df.parse(date);
                    if (date2.before(date1)) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                channel.setExpiryFlag(true);
                                realm.insertOrUpdate(channel);
                            }
                        });
                    }
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        }
    }

}
