/*
 * Fetches channel-screen data from the REST API with Retrofit and RxJava and reports each result
 * to one ChannelListener. Every ask method runs its request on the io scheduler and handles the
 * Response on the Android main thread. A 200 reply is delivered as data, and any other status
 * becomes an error string. The featured, list and channels replies are first written to Realm in
 * an asynchronous transaction on the instance opened in the constructor. The listener is called
 * from that transaction's success or error callback, so it gets the data only after the write ends
 * either way. Banner replies skip Realm.
 */
package com.dratatix.ntv.modules.main.channels.main;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.channels.ChannelFeatured;
import com.dratatix.ntv.entity.channels.ChannelsData;
import com.dratatix.ntv.entity.homedata.DatumHome;
import com.dratatix.ntv.entity.homedata.HomeData;
import com.dratatix.ntv.modules.main.channels.ChannelApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

public class ChannelModel implements ChannelApiInterface.ChannelInteractor {

    /**
     * Set once in the constructor, and called only on the main thread, from onNext, onError or the
     * Realm callbacks that come back to that thread.
     */
    ChannelApiInterface.ChannelListener listener;
    /**
     * Realm instances are confined to the thread that opened them, and this one is used from
     * onNext on the main thread. The model must therefore be built on the main thread, which also
     * gives executeTransactionAsync the Looper it needs.
     */
    Realm realm;

    public ChannelModel(ChannelApiInterface.ChannelListener listener){
        this.listener = listener;
        realm = Realm.getDefaultInstance();
    }

    /**
     * Goes through the V2 adapter and sends only the id; a 200 body is handed straight to the
     * listener with no Realm write.
     */
    @Override
    public void askBanners(String id, String type) {
        ApiManager.getAdapter_V2().create(ChannelApiInterface.class).getBanners(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<HomeData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<HomeData> response) {
                        Gson gson = new Gson();
                        // Only 200 counts as success; a 201 or 204, for example, falls through to
                        // the final else and reports "Data could not be fetched".
                        if (response.code() == 200) {
                            listener.takeBanners(response.body());
                        } else if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
                            // string() can throw IOException, and Gson returns null for an empty
                            // body, which makes getError() throw. Each such failure is caught and
                            // replaced by the generic server-error text.
                            try {
                                UserError errorResponse = gson.fromJson(response.errorBody().string(), UserError.class);
                                listener.onError(errorResponse.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onError("Error: Internal server error");
                        } else {
                            // Any other status, such as 400 or 502, ends up here.
                            listener.onError("Error: Data could not be fetched");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Reached when no HTTP response was produced at all, such as a network
                        // IOException or a body that failed to parse; ErrorHandling turns the
                        // throwable into text.
                        String errorMessage = new ErrorHandling().errorMessage(e);
                        listener.onError(errorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void askChannelFeatured(String token) {
        // Uses the default adapter with the token; a 200 body replaces the cached ChannelFeatured
        // rows.
        ApiManager.getAdapter().create(ChannelApiInterface.class).getChannelFeatured(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ChannelFeatured>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ChannelFeatured> response) {
                        Gson gson = new Gson();
                        // String.valueOf keeps this log line from failing when body() is null, as
                        // it is for non-2xx replies.
                        Timber.d("responsebody"+ String.valueOf(response.body()));
                        if (response.code() == 200) {
                            // Captured once, so the same object both goes into Realm and reaches
                            // the listener.
                            ChannelFeatured featured = response.body();
                            // The write runs on Realm's background thread, and the callbacks come
                            // back to this main thread. As a result, the view is updated only
                            // after the cache write has finished or failed.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Clearing every ChannelFeatured row first leaves only the
                                    // latest reply in the table, with no older entries beside it.
                                    realm.delete(ChannelFeatured.class);
                                    // insertOrUpdate does not turn featured into a managed object,
                                    // so it can still be passed to the listener on the main thread
                                    // after the transaction.
                                    realm.insertOrUpdate(featured);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    listener.takeChannelFeatured(featured);
                                }
                            }, new Realm.Transaction.OnError() {
                                // A failed cache write still delivers the freshly fetched data, so
                                // the screen does not depend on Realm succeeding; the write error
                                // itself is dropped.
                                @Override
                                public void onError(Throwable error) {
                                    listener.takeChannelFeatured(featured);
                                }
                            });
                        } else if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
                            try {
                                UserError errorResponse = gson.fromJson(response.errorBody().string(), UserError.class);
                                listener.onError(errorResponse.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onError("Error: Internal server error");
                        } else {
                            listener.onError("Error: Data could not be fetched");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The exception types are tested in order and the first match picks the
                        // message; any other throwable, such as a parse error, gets the generic
                        // text.
                        if (e instanceof HttpException) {
                            listener.onError("No Internet Connection.");
                        } else if (e instanceof UnknownHostException) {
                            listener.onError("Couldn't connect to server.");
                        } else if (e instanceof SocketTimeoutException) {
                            listener.onError("Connection timed out.");
                        } else if (e instanceof ConnectException) {
                            listener.onError("Couldn't connect to server. Please check your network connection.");
                        } else {
                            listener.onError("Internal Server Error.");
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    @Override
    public void askChannelList(String token, String languageId) {
        // The list is requested per token and language id, and it is cached in ChannelsData the
        // same way as the featured data.
        ApiManager.getAdapter().create(ChannelApiInterface.class).getChannelData(token, languageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<ChannelsData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<ChannelsData>> response) {
                        Gson gson = new Gson();
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        if (response.code() == 200) {
                            List<ChannelsData> channelList = response.body();
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Every ChannelsData row is removed before the new list goes
                                    // in, so a channel missing from the reply also leaves the
                                    // cache; an empty list leaves the table empty.
                                    realm.delete(ChannelsData.class);
                                    realm.insertOrUpdate(channelList);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    listener.takeChannelList(channelList);
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    // Unlike the featured path, the write failure is printed here
                                    // before the list is still delivered.
                                    error.printStackTrace();
                                    listener.takeChannelList(channelList);
                                }
                            });

                        } else if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
                            try {
                                UserError errorResponse = gson.fromJson(response.errorBody().string(), UserError.class);
                                listener.onError(errorResponse.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onError("Error: Internal server error");
                        } else {
                            listener.onError("Error: Data could not be fetched");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            listener.onError("No Internet Connection.");
                        } else if (e instanceof UnknownHostException) {
                            listener.onError("Couldn't connect to server.");
                        } else if (e instanceof SocketTimeoutException) {
                            listener.onError("Connection timed out.");
                        } else if (e instanceof ConnectException) {
                            listener.onError("Couldn't connect to server. Please check your network connection.");
                        } else {
                            listener.onError("Internal Server Error.");
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void askChannels(String token) {
        // Channels come from the V1 adapter and are parsed as DatumHome.
        ApiManager.getAdapter_V1().create(ChannelApiInterface.class).getChannels(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<DatumHome>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<DatumHome> response) {
                        Gson gson = new Gson();
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        if (response.code() == 200) {
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // No delete runs first, so DatumHome rows already stored are
                                    // kept rather than cleared, unlike in the featured and list
                                    // paths.
                                    realm.insertOrUpdate(response.body());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Both callbacks deliver the same body, so a failed write
                                    // still shows the fetched channels.
                                    listener.takeChannels(response.body());
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    listener.takeChannels(response.body());
                                }
                            });

                        } else if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
                            try {
                                UserError errorResponse = gson.fromJson(response.errorBody().string(), UserError.class);
                                listener.onError(errorResponse.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onError("Error: Internal server error");
                            }
                        } else if (response.code() == 503 || response.code() == 500) {
                            listener.onError("Error: Internal server error");
                        } else {
                            listener.onError("Error: Data could not be fetched");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Uses the same ErrorHandling conversion as askBanners, not the instanceof
                        // chain of the featured and list paths.
                        String errorMessage = new ErrorHandling().errorMessage(e);
                        listener.onError(errorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
