/*
 * Each ask method builds a Retrofit service from ApiManager, runs the call on the IO scheduler and
 * observes it on the main thread, where an anonymous observer turns the reply into one listener
 * call: a take method for a 200, an error method otherwise. The stream request picks its endpoint
 * and adapter by whether a slug is given. Only the one-day guide is written to Realm, through an
 * asynchronous transaction whose callbacks come back to the main thread before the listener is
 * called. The listener is set once, at construction, and receives every result.
 */
package com.dratatix.ntv.modules.main.channels.playing;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.channels.Epg;
import com.dratatix.ntv.entity.channels.OneDayEPGList;
import com.dratatix.ntv.entity.channels.Streaming;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Fetches a channel's stream link and its programme guide, caches the one-day guide of all
 * channels in Realm, and reports every outcome to the listener on the main thread.
 */
public class ChannelPlayingModel implements ChannelApiInterface.ChannelPlayingInteractor {

    /**
     * Set once by the constructor; ChannelPlayingPresImpl passes itself here and forwards each
     * call to its view.
     */
    ChannelApiInterface.ChannelPlayingListener listener;
    /**
     * Used only for the one-day guide write; an async Realm transaction needs a thread with a
     * Looper, which the main thread has.
     */
    Realm realm;

    public ChannelPlayingModel(ChannelApiInterface.ChannelPlayingListener listener) {
        this.listener = listener;
        // The Realm instance belongs to the thread that builds the model, the main thread, where
        // the callbacks below run too.
        realm = Realm.getDefaultInstance();
    }

    /**
     * With a slug in id, the home item of type "from" is asked for; without one, the channel
     * base_type in the quality "from". A 401 reports "cleardata" (the session has expired) and a
     * 403 "noterror" (the channel is not bought), which the player screen handles apart.
     */
    @Override
    public void askChannelPlaying(String channelinfo, int base_type, String from, String id) {
        // Example: id "abc" goes to getStreamUrl(channelinfo, from, "abc") on the V1 adapter; id
        // null or "" goes to users/channels/{base_type}/stream?type=from on the default adapter,
        // with channelinfo as the Authorization header.
        Observable<Response<Streaming>> stream = id != null && !id.isEmpty()
                ? ApiManager.getAdapter_V1().create(ChannelApiInterface.class).getStreamUrl(channelinfo, from, id)
                : ApiManager.getAdapter().create(ChannelPlayingApiInterface.class).getChannelStream(channelinfo, base_type, from);
        // Network work runs on the IO scheduler; observeOn moves every observer callback to the
        // main thread, so the listener may touch views.
        stream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Streaming>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<Streaming> response) {
                        // For a non-2xx reply Retrofit leaves body() null, so this then logs
                        // "responsebody null".
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only exactly 200 counts as success; any other code, a 204 too, falls to
                        // the error branches.
                        if (response.code() == 200) {
                            listener.takeChannelPlaying(response.body());
                        } else if (response.code() == 401) {
                            listener.onPlayError("cleardata");
                        } else if (response.code() == 403) {
                            listener.onPlayError("noterror");
                        } else {
                            // Codes other than 200, 401 and 403 get the text ErrorHandling builds
                            // from the reply.
                            listener.onPlayError(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a network failure or a body that could not be converted,
                        // never for an HTTP error code, which arrives in onNext as a Response.
                        e.printStackTrace();
                        listener.onPlayError(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void askChannelEpg(String epg) {
        // The guide list is handed straight to the listener and not stored, unlike the one-day
        // guide below.
        ApiManager.getAdapter().create(ChannelApiInterface.class).getChannelEpg(epg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<Epg>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<List<Epg>> response) {
                        if (response.code() == 200) {
                            listener.takeChannelEpg(response.body());
                        } else {
                            listener.onEpgError(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onEpgError(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The stored guide is replaced whole, so the screens that read it from Realm see this answer.
     * The listener gets the guide whether or not the write succeeded.
     */
    @Override
    public void askOneDayEpg(String url) {
        ApiManager.getAdapter().create(ChannelApiInterface.class).getOneDayEpg(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<OneDayEPGList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<OneDayEPGList> response) {
                        if (response.code() == 200) {
                            OneDayEPGList oneDayEPGList = response.body();
                            // The write runs on a Realm background thread; the success and error
                            // callbacks come back to this main thread, so the listener is still
                            // called there.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Uses the transaction's own realm parameter, not the field,
                                    // since a Realm instance may only be used on its own thread;
                                    // delete and insert commit together, so readers see either the
                                    // old guide or the new one, never an empty table.
                                    realm.delete(OneDayEPGList.class);
                                    realm.insertOrUpdate(oneDayEPGList);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    listener.takeOneDayEpg(oneDayEPGList);
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    error.printStackTrace();
                                    listener.takeOneDayEpg(oneDayEPGList);
                                }
                            });
                        } else {
                            listener.onEpgError(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onEpgError(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
