/*
 * Fetches TV-show data from a remote API with Retrofit and RxJava and hands each result to the UI
 * layer as a LiveData. Every load method creates the Retrofit interface from ApiManager's adapter
 * and runs the request on the io scheduler. It then switches back to the Android main thread and
 * posts the outcome into a fresh MutableLiveData, which it returns at once, so callers observe the
 * result rather than wait for it. Success and failure arrive as the same entity type, and a
 * response code plus an error or message field tell them apart. On a 200, loadTVShowMainData and
 * loadBannerData also replace their stored copy in the singleton's shared Realm before posting.
 */
package com.dordevex.tvshowlisting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dordevex.entity.BannerData;
import com.dordevex.entity.ListViewAllCategoryData;
import com.dordevex.entity.RetriveToken;
import com.dordevex.entity.TVShowMainData;
import com.dordevex.entity.TvShowsHome;
import com.dordevex.entity.playable.Playable;
import com.dordevex.entity.playlist.PlaylistMainData;
import com.dordevex.entity.search.SearchMainData;
import com.dordevex.entity.season.SeasonMainData;
import com.dordevex.parsing.ApiManager;
import com.dordevex.utils.LinkConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmModel;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Kept as one lazily created instance so every caller shares the same Realm handle. The
 * constructor is private, so getInstance is the only way to obtain it.
 */
class TVShowDataModel {
    /**
     * Set on the first getInstance call and never cleared, so it lives as long as the class stays
     * loaded.
     */
    private static TVShowDataModel tvShowDataModel;
    /**
     * The first four load methods overwrite this on every call with a newly built Retrofit proxy.
     * The later methods use a local variable instead, so this field only holds the proxy from the
     * most recent of those four calls.
     */
    private TVShowsAPIInterface tvShowAPIInterface;

    /**
     * Opened once with the default configuration. A Realm instance is bound to the thread that
     * opened it, and the cache writes below run inside onNext callbacks that observeOn has moved
     * to the main thread.
     */
    private Realm realm;


    /**
     * Because the Realm is opened here, the first getInstance call must come after Realm has been
     * initialised for the app; otherwise getDefaultInstance throws and no instance is stored.
     */
    private TVShowDataModel() {
        realm = Realm.getDefaultInstance();
    }

    //make it singleton
    static TVShowDataModel getInstance() {
        // The Realm is opened only when the first caller arrives, on that caller's thread.
        if (tvShowDataModel == null) {
            tvShowDataModel = new TVShowDataModel();
        }
        return tvShowDataModel;
    }

    /**
     * Requests an access token for the given client id, secret and grant type. The returned
     * LiveData starts empty. It later receives the parsed token marked "200", or a token object
     * carrying another HTTP status and any error text, or one tagged "SelfErrorCode" when no HTTP
     * response arrived at all.
     */
    LiveData<RetriveToken> loadRetriveToken(int clientId, String clientSecret, String grantType) {
        Retrofit retrofit = ApiManager.getAdapter();
        MutableLiveData<RetriveToken> retriveTokenMutableLiveData = new MutableLiveData<>();
        // A new Retrofit proxy is built on every call and stored in the shared field before it is
        // used.
        tvShowAPIInterface = retrofit.create(TVShowsAPIInterface.class);
        // subscribeOn moves the network call onto the io scheduler, and observeOn brings the
        // callbacks back to the main thread. LiveData.setValue requires the main thread, so
        // dropping observeOn would make every setValue below throw.
        tvShowAPIInterface.getRetriveToken(clientId, clientSecret, grantType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<RetriveToken>>() {
                    // The Disposable is not kept, so callers have no handle to cancel a request
                    // once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The stream carries Retrofit Response objects, so every HTTP status, not only
                    // 2xx, arrives here and is sorted by its code. Only failures that produce no
                    // response reach onError.
                    @Override
                    public void onNext(Response<RetriveToken> response) {
                        // Gson is used only to parse error bodies. A 200 uses the body Retrofit
                        // has already converted.
                        Gson gson = new Gson();
                        // Starting from an empty object lets the 500 branch, the final else and
                        // the 499 catch post something without parsing anything.
                        RetriveToken tempResponse = new RetriveToken();
                        // Only exactly 200 counts as success. Another 2xx, such as 201, falls
                        // through to the final else and is reported without its body.
                        if (response.code() == 200) {
                            RetriveToken data = response.body();
                            data.setResponseCode(String.valueOf(response.code()));
                            retriveTokenMutableLiveData.setValue(data);
                        } else if (response.code() >= 401 && response.code() <= 404 || response.code() == 422) {
                            try {
                                // The error body is parsed as JSON into the same entity type, so
                                // an error field sent by the server lands on the object that is
                                // posted. errorBody().string() consumes the body, so it is read
                                // only once.
                                tempResponse = gson.fromJson(response.errorBody().string(), RetriveToken.class);
                                // Gson returns null for an empty body, so a fresh object is
                                // substituted before the setters are called on it.
                                if (tempResponse == null) tempResponse = new RetriveToken();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                retriveTokenMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                // If reading the error body fails in this branch, only the stack
                                // trace is printed and the LiveData receives no value for this
                                // request. The 499 branch below behaves differently.
                                exception.printStackTrace();
                            }
                        } else if (response.code() == 499) {
                            //Error message from body
                            try {
                                // 499 is parsed the same way as the 401–404 and 422 group, except
                                // that a failed read still posts a result.
                                tempResponse = gson.fromJson(response.errorBody().string(), RetriveToken.class);
                                if (tempResponse == null) tempResponse = new RetriveToken();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                retriveTokenMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                // If string() threw, fromJson never ran, so tempResponse is still
                                // the empty object created at the top of onNext. It is posted with
                                // only the code "499" set.
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                retriveTokenMutableLiveData.setValue(tempResponse);
                            }
                        } else if (response.code() == 500) {
                            // A 500 gets a fixed message and its body is not parsed, so any text
                            // the server sent with this status is not passed on.
                            tempResponse.setResponseCode("500");
                            tempResponse.setError("Error fetching data");
                            retriveTokenMutableLiveData.setValue(tempResponse);
                        } else {
                            // Any other status, such as 400, 405, 503 or a 2xx other than 200, is
                            // posted as the empty object carrying only its code; for example, 503
                            // becomes "503".
                            tempResponse.setResponseCode(String.valueOf(response.code()));
                            tempResponse.setError(tempResponse.getError());
                            retriveTokenMutableLiveData.setValue(tempResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when no usable HTTP response was produced, such as a DNS
                        // failure, a refused connection or a timeout.
                        RetriveToken retriveToken = new RetriveToken();
                        // The text "SelfErrorCode" marks failures detected on the device, so
                        // observers can tell them apart from numeric HTTP codes.
                        retriveToken.setResponseCode("SelfErrorCode");
                        // Each exception type maps to a user-facing message. None of the tested
                        // classes extends another, so their order does not change which message is
                        // chosen. Anything unmatched becomes "Internal Server Error."
                        if (e instanceof HttpException) {
                            retriveToken.setError("No Internet Connection.");
                        } else if (e instanceof UnknownHostException) {
                            retriveToken.setError("Couldn't connect to server.");
                        } else if (e instanceof SocketTimeoutException) {
                            retriveToken.setError("Connection timed out.");
                        } else if (e instanceof ConnectException) {
                            retriveToken.setError("Couldn't connect to server. Please check your network connection.");
                        } else {
                            retriveToken.setError("Internal Server Error.");
                        }
                        // A failure object is posted rather than null, so observers on this path
                        // still get a code and an error text to read.
                        retriveTokenMutableLiveData.setValue(retriveToken);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned before the request finishes; its value is set later on the main thread by the
        // observer above.
        return retriveTokenMutableLiveData;
    }

    /**
     * Loads the main TV-show listing for the given token. On a 200 it first replaces the stored
     * copy in Realm and then hands the same body to observers. Status handling follows
     * loadRetriveToken, except that a 500 carries an empty error string instead of a fixed
     * message.
     */
    LiveData<TVShowMainData> loadTVShowMainData(String token) {
        Retrofit retrofit = ApiManager.getAdapter();
        MutableLiveData<TVShowMainData> tvShowsMainDataMutableLiveData = new MutableLiveData<>();

        tvShowAPIInterface = retrofit.create(TVShowsAPIInterface.class);

        tvShowAPIInterface.getTVShowMainData(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TVShowMainData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Response<TVShowMainData> response) {
                        Gson gson = new Gson();
                        TVShowMainData tempResponse = new TVShowMainData();
                        if (response.code() == 200) {
                            // executeTransaction runs synchronously on this main thread and
                            // commits before it returns, so the cache is updated before observers
                            // receive the data. If the block throws, the transaction is cancelled.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Deleting every stored TVShowMainData row first leaves the
                                    // cache holding only this latest response, not a mix of old
                                    // and new rows.
                                    realm.delete(TVShowMainData.class);
                                    // The body is cast to RealmModel so it can be inserted.
                                    // insertOrUpdate writes it into Realm without turning the
                                    // passed object into a managed one, so the body posted below
                                    // stays a plain in-memory object.
                                    realm.insertOrUpdate((RealmModel) response.body());
                                }
                            });
                            // The code is set after the Realm write, so it applies only to the
                            // in-memory object handed to observers, not to what was just inserted.
                            TVShowMainData data = response.body();
                            data.setResposneCode(String.valueOf(response.code()));
                            tvShowsMainDataMutableLiveData.setValue(data);
                        } else if (response.code() >= 401 && response.code() <= 404 || response.code() == 422) {
                            try {
                                tempResponse = gson.fromJson(response.errorBody().string(), TVShowMainData.class);
                                if (tempResponse == null) tempResponse = new TVShowMainData();
                                tempResponse.setResposneCode(String.valueOf(response.code()));
                                tempResponse.setErrror(tempResponse.getErrror());
                                tvShowsMainDataMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                // As in loadRetriveToken, a failed read in this branch posts
                                // nothing.
                                exception.printStackTrace();
                            }
                        } else if (response.code() == 499) {
                            //Error message from body
                            try {
                                tempResponse = gson.fromJson(response.errorBody().string(), TVShowMainData.class);
                                if (tempResponse == null) tempResponse = new TVShowMainData();
                                tempResponse.setResposneCode(String.valueOf(response.code()));
                                tempResponse.setErrror(tempResponse.getErrror());
                                tvShowsMainDataMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                // If the read failed, tempResponse is still the empty object from
                                // the top of onNext and is posted with only "499" set.
                                tempResponse.setResposneCode(String.valueOf(response.code()));
                                tempResponse.setErrror(tempResponse.getErrror());
                                tvShowsMainDataMutableLiveData.setValue(tempResponse);
                            }
                        } else if (response.code() == 500) {
                            tempResponse.setResposneCode("500");
                            // Unlike the token request, a 500 here sets an empty error string
                            // instead of a fixed message.
                            tempResponse.setErrror("");
                            tvShowsMainDataMutableLiveData.setValue(tempResponse);
                        } else {
                            tempResponse.setResposneCode(String.valueOf(response.code()));
                            tempResponse.setErrror(tempResponse.getErrror());
                            tvShowsMainDataMutableLiveData.setValue(tempResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same exception-to-message mapping and "SelfErrorCode" tag as
                        // the token request.
                        TVShowMainData failure = new TVShowMainData();
                        failure.setResposneCode("SelfErrorCode");
                        if (e instanceof HttpException) {
                            failure.setErrror("No Internet Connection.");
                        } else if (e instanceof UnknownHostException) {
                            failure.setErrror("Couldn't connect to server.");
                        } else if (e instanceof SocketTimeoutException) {
                            failure.setErrror("Connection timed out.");
                        } else if (e instanceof ConnectException) {
                            failure.setErrror("Couldn't connect to server. Please check your network connection.");
                        } else {
                            failure.setErrror("Internal Server Error.");
                        }
                        tvShowsMainDataMutableLiveData.setValue(failure);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The caller gets this immediately; the cached copy and the posted value both arrive
        // later.
        return tvShowsMainDataMutableLiveData;
    }

    /**
     * Loads banner data the same way as loadTVShowMainData. That includes the delete-then-insert
     * of the Realm cache on a 200, but it uses BannerData and its setResponseCode and setError
     * setters.
     */
    LiveData<BannerData> loadBannerData(String token) {
        Retrofit retrofit = ApiManager.getAdapter();
        MutableLiveData<BannerData> bannerDataMutableLiveData = new MutableLiveData<>();

        tvShowAPIInterface = retrofit.create(TVShowsAPIInterface.class);

        tvShowAPIInterface.getBannerData(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BannerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Response<BannerData> response) {
                        Gson gson = new Gson();
                        BannerData tempResponse = new BannerData();
                        if (response.code() == 200) {
                            // Removes every stored BannerData row and inserts this response in one
                            // transaction, so the cache holds only the latest banners.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.delete(BannerData.class);
                                    realm.insertOrUpdate((RealmModel) response.body());
                                }
                            });
                            // As with main data, the code is set only on the posted object, after
                            // the Realm write.
                            BannerData data = response.body();
                            data.setResponseCode(String.valueOf(response.code()));
                            bannerDataMutableLiveData.setValue(data);
                        } else if (response.code() >= 401 && response.code() <= 404 || response.code() == 422) {
                            try {
                                tempResponse = gson.fromJson(response.errorBody().string(), BannerData.class);
                                if (tempResponse == null) tempResponse = new BannerData();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                bannerDataMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                // A failed read of the error body here leaves the LiveData without
                                // a value.
                                exception.printStackTrace();
                            }
                        } else if (response.code() == 499) {
                            //Error message from body
                            try {
                                tempResponse = gson.fromJson(response.errorBody().string(), BannerData.class);
                                if (tempResponse == null) tempResponse = new BannerData();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                bannerDataMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                bannerDataMutableLiveData.setValue(tempResponse);
                            }
                        } else if (response.code() == 500) {
                            tempResponse.setResponseCode("500");
                            // As with main data, a 500 posts an empty error string.
                            tempResponse.setError("");
                            bannerDataMutableLiveData.setValue(tempResponse);
                        } else {
                            tempResponse.setResponseCode(String.valueOf(response.code()));
                            tempResponse.setError(tempResponse.getError());
                            bannerDataMutableLiveData.setValue(tempResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same device-side failure mapping as the two methods above.
                        BannerData failure = new BannerData();
                        failure.setResponseCode("SelfErrorCode");
                        if (e instanceof HttpException) {
                            failure.setError("No Internet Connection.");
                        } else if (e instanceof UnknownHostException) {
                            failure.setError("Couldn't connect to server.");
                        } else if (e instanceof SocketTimeoutException) {
                            failure.setError("Connection timed out.");
                        } else if (e instanceof ConnectException) {
                            failure.setError("Couldn't connect to server. Please check your network connection.");
                        } else {
                            failure.setError("Internal Server Error.");
                        }
                        bannerDataMutableLiveData.setValue(failure);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return bannerDataMutableLiveData;
    }

    /**
     * Loads one page of a category's items. Unlike the two methods above, nothing is cached in
     * Realm; each page is posted as received. Status and failure handling match
     * loadTVShowMainData.
     */
    LiveData<ListViewAllCategoryData> loadAllDataOfCategory(int categoryId, int page, String paginationIncrementUrl) {
        Retrofit retrofit = ApiManager.getAdapter();
        MutableLiveData<ListViewAllCategoryData> categoryDataMutableLiveData = new MutableLiveData<>();

        tvShowAPIInterface = retrofit.create(TVShowsAPIInterface.class);
        Observable<Response<ListViewAllCategoryData>> observable = null;
        // An empty pagination URL means the first page, built from categoryId and page. Any
        // other value is requested as given, and categoryId and page are then ignored.
        if (paginationIncrementUrl.equalsIgnoreCase("")) {
            observable = tvShowAPIInterface.getAllDataOfCategory(categoryId, page);
        } else {
            observable = tvShowAPIInterface.getAllDataOfCategoryPagination(paginationIncrementUrl);
        }
        // Both request variants feed the same observer, so the first page and later pages are
        // reported in exactly the same way.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListViewAllCategoryData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Response<ListViewAllCategoryData> response) {
                        Gson gson = new Gson();
                        ListViewAllCategoryData tempResponse = new ListViewAllCategoryData();
                        // A 200 posts this page's body as it is; nothing here merges it with pages
                        // that were loaded earlier.
                        if (response.code() == 200) {
                            ListViewAllCategoryData data = response.body();
                            data.setResponseCode(String.valueOf(response.code()));
                            categoryDataMutableLiveData.setValue(data);
                        } else if (response.code() >= 401 && response.code() <= 404 || response.code() == 422) {
                            try {
                                tempResponse = gson.fromJson(response.errorBody().string(), ListViewAllCategoryData.class);
                                if (tempResponse == null) tempResponse = new ListViewAllCategoryData();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                categoryDataMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                // As elsewhere, a failed read in this branch posts no value.
                                exception.printStackTrace();
                            }
                        } else if (response.code() == 499) {
                            //Error message from body
                            try {
                                tempResponse = gson.fromJson(response.errorBody().string(), ListViewAllCategoryData.class);
                                if (tempResponse == null) tempResponse = new ListViewAllCategoryData();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                categoryDataMutableLiveData.setValue(tempResponse);
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                tempResponse.setResponseCode(String.valueOf(response.code()));
                                tempResponse.setError(tempResponse.getError());
                                categoryDataMutableLiveData.setValue(tempResponse);
                            }
                        } else if (response.code() == 500) {
                            tempResponse.setResponseCode("500");
                            // A 500 posts an empty error string, as in the main-data and banner
                            // loaders.
                            tempResponse.setError("");
                            categoryDataMutableLiveData.setValue(tempResponse);
                        } else {
                            tempResponse.setResponseCode(String.valueOf(response.code()));
                            tempResponse.setError(tempResponse.getError());
                            categoryDataMutableLiveData.setValue(tempResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ListViewAllCategoryData failure = new ListViewAllCategoryData();
                        // Device-side failures are tagged "SelfErrorCode", like the loaders above.
                        failure.setResponseCode("SelfErrorCode");
                        if (e instanceof HttpException) {
                            failure.setError("No Internet Connection.");
                        } else if (e instanceof UnknownHostException) {
                            failure.setError("Couldn't connect to server.");
                        } else if (e instanceof SocketTimeoutException) {
                            failure.setError("Connection timed out.");
                        } else if (e instanceof ConnectException) {
                            failure.setError("Couldn't connect to server. Please check your network connection.");
                        } else {
                            failure.setError("Internal Server Error.");
                        }
                        categoryDataMutableLiveData.setValue(failure);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return categoryDataMutableLiveData;
    }

    /*
     * get video link
     * */
    public LiveData<Playable> getPlayableLinkFromServer(int videoId, String userToken) {
        // Fetches the playable link for one video. This method and the next three use a different
        // result shape: an int response code and a message field, with 800 marking device-side
        // failures instead of "SelfErrorCode".
        final MutableLiveData<Playable> videoLinkModelMutableLiveData = new MutableLiveData();
        final TVShowsAPIInterface api = ApiManager.getAdapter().create(TVShowsAPIInterface.class);
        // unsubscribeOn(Schedulers.io()) makes disposal of the upstream request run on the io
        // scheduler rather than on the thread that disposes it.
        api.getVideoPlayLink(videoId, userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Playable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Playable> response) {
                        // Starts as null. Every branch below assigns a Playable before it is
                        // posted, unless that constructor throws.
                        Playable data = null;
                        // Retrofit gives a null body for any non-2xx status. A failure such as 404
                        // therefore lands in the outer else and is posted as a new Playable with
                        // code 404 and the message "Response Exception".
                        if (response.body() != null) {
                            // A body that arrives with a status other than 200, such as 201, is
                            // set aside and replaced just as a failure would be.
                            if (response.code() == 200) {
                                data = response.body();
                                data.setResponseCode(response.code());
                                data.setMessage(response.body().getMessage());
                            } else {
                                try {
                                    data = new Playable();
                                    data.setResponseCode(response.code());
                                    data.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                data = new Playable();
                                data.setResponseCode(response.code());
                                data.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The server's error body is never read in this method, so observers see
                        // only the status code and the fixed text.
                        videoLinkModelMutableLiveData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Playable response = new Playable();
                        // 800 marks failures where no HTTP response arrived, keeping them apart
                        // from real status codes.
                        response.setResponseCode(800);
                        e.printStackTrace();
                        // Messages come from LinkConfig constants rather than literals. The stack
                        // trace is printed first for every failure.
                        if (e instanceof HttpException) {
                            response.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            response.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            response.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            response.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            response.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        videoLinkModelMutableLiveData.setValue(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return videoLinkModelMutableLiveData;
    }

    /**
     * Loads the season list for a show, with the same flow as getPlayableLinkFromServer. A 200
     * with a body posts that body with its code. Any other response posts a new SeasonMainData
     * with the code and "Response Exception". Failures with no response post 800 with a LinkConfig
     * message.
     */
    LiveData<SeasonMainData> loadSeasonList(int showId, String token) {
        MutableLiveData<SeasonMainData> seasonMainDataMutableLiveData = new MutableLiveData<>();
        TVShowsAPIInterface api = ApiManager.getAdapter().create(TVShowsAPIInterface.class);
        api.getSeasonList(showId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<SeasonMainData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<SeasonMainData> response) {
                        // Example: a 401 has a null body, so the outer else posts code 401 with
                        // "Response Exception".
                        SeasonMainData resposnseData = null;
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                resposnseData = response.body();
                                resposnseData.setResponseCode(response.code());
                                resposnseData.setMessage(response.body().getMessage());
                            } else {
                                try {
                                    resposnseData = new SeasonMainData();
                                    resposnseData.setResponseCode(response.code());
                                    resposnseData.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                resposnseData = new SeasonMainData();
                                resposnseData.setResponseCode(response.code());
                                resposnseData.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        seasonMainDataMutableLiveData.setValue(resposnseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Mirrors the playable-link failure path: code 800 and the message chosen
                        // by exception type.
                        SeasonMainData response = new SeasonMainData();
                        response.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            response.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            response.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            response.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            response.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            response.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        seasonMainDataMutableLiveData.setValue(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return seasonMainDataMutableLiveData;
    }

    /**
     * Loads the items of one playlist. Handling is the same as loadSeasonList, using
     * PlaylistMainData for both success and failure.
     */
    LiveData<PlaylistMainData> loadPlaylistDataList(int playlistId, String token) {
        MutableLiveData<PlaylistMainData> playlistMainDataMutableLiveData = new MutableLiveData<>();
        TVShowsAPIInterface api = ApiManager.getAdapter().create(TVShowsAPIInterface.class);
        api.getPlaylistDataList(playlistId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<PlaylistMainData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<PlaylistMainData> response) {
                        // For example, a 200 with a body is posted with code 200 and its own
                        // message, while a 500 arrives with a null body and becomes code 500 with
                        // "Response Exception".
                        PlaylistMainData resposnseData = null;
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                resposnseData = response.body();
                                resposnseData.setResponseCode(response.code());
                                resposnseData.setMessage(response.body().getMessage());
                            } else {
                                try {
                                    resposnseData = new PlaylistMainData();
                                    resposnseData.setResponseCode(response.code());
                                    resposnseData.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                resposnseData = new PlaylistMainData();
                                resposnseData.setResponseCode(response.code());
                                resposnseData.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        playlistMainDataMutableLiveData.setValue(resposnseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Device-side failures post code 800 with the LinkConfig message for the
                        // exception type.
                        PlaylistMainData response = new PlaylistMainData();
                        response.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            response.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            response.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            response.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            response.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            response.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        playlistMainDataMutableLiveData.setValue(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return playlistMainDataMutableLiveData;
    }

    /**
     * Runs a search, passing the query, token and requestedWith value to the API interface. The
     * result is handled as in loadSeasonList, with SearchMainData carrying the int code and the
     * message.
     */
    public LiveData<SearchMainData> getSearchMainData(String query, String token, String requestedWith) {
        MutableLiveData<SearchMainData> searchMainData = new MutableLiveData<>();
        TVShowsAPIInterface api = ApiManager.getAdapter().create(TVShowsAPIInterface.class);
        api.getSearchDataList(query, token, requestedWith)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<SearchMainData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<SearchMainData> response) {
                        // Null until a branch below assigns it; a 200 with a body keeps the
                        // server's results, and anything else is replaced by an empty result that
                        // holds only the code.
                        SearchMainData resposnseData = null;
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                resposnseData = response.body();
                                resposnseData.setResponseCode(response.code());
                                resposnseData.setMessage(response.body().getMessage());
                            } else {
                                try {
                                    resposnseData = new SearchMainData();
                                    resposnseData.setResponseCode(response.code());
                                    resposnseData.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                resposnseData = new SearchMainData();
                                resposnseData.setResponseCode(response.code());
                                resposnseData.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        searchMainData.setValue(resposnseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SearchMainData response = new SearchMainData();
                        response.setResponseCode(800);
                        e.printStackTrace();
                        // This check names the HttpException class from the com.jakewharton
                        // RxJava2 adapter package, not the retrofit2.HttpException imported above
                        // and used by the earlier methods.
                        if (e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
                            response.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            response.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            response.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            response.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            response.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        searchMainData.setValue(response);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return searchMainData;
    }

    /**
     * Loads home data for a show; unlike the other loaders, no token is passed. Its entity stores
     * the response code as a String, so observers see values such as "200", "404" or "800".
     */
    public LiveData<TvShowsHome> getHomeData(int showId) {
        MutableLiveData<TvShowsHome> homeDataMutableLiveData = new MutableLiveData<>();
        TVShowsAPIInterface api = ApiManager.getAdapter().create(TVShowsAPIInterface.class);
        // Same scheduling as the other loaders: request on io, callbacks on the main thread,
        // disposal on io.
        api.getTvShowHomeData(showId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<TvShowsHome>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<TvShowsHome> response) {
                        TvShowsHome resposnseData = null;
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                resposnseData = response.body();
                                // String.valueOf turns the int status into text, for example 200
                                // into "200", to fit this entity's String code field.
                                resposnseData.setResposneCode(String.valueOf(response.code()));
                                resposnseData.setMessage(response.body().getMessage());
                            } else {
                                try {
                                    resposnseData = new TvShowsHome();
                                    resposnseData.setResposneCode(String.valueOf(response.code()));
                                    resposnseData.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                resposnseData = new TvShowsHome();
                                // A null body here means a non-2xx status; for example, 404 is
                                // posted as "404" with "Response Exception".
                                resposnseData.setResposneCode(String.valueOf(response.code()));
                                resposnseData.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        homeDataMutableLiveData.setValue(resposnseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TvShowsHome response = new TvShowsHome();
                        // The device-side failure code is the text "800" here, matching the String
                        // code field, where the other 800-based methods use an int.
                        response.setResposneCode("800");
                        e.printStackTrace();
                        // Checks the same adapter-package HttpException class as
                        // getSearchMainData.
                        if (e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
                            response.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            response.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            response.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            response.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            response.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        homeDataMutableLiveData.setValue(response);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Returned empty; exactly one of the paths above fills it later on the main thread.
        return homeDataMutableLiveData;
    }
}
