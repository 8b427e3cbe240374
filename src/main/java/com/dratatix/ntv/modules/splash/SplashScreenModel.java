/*
 * Runs the version check on an io thread and handles its answer on the main thread. On 200 it
 * writes the VersionCheck to Realm's default instance in one transaction, and only then tells the
 * listener, so a screen opened from the callback already finds the new row. Other codes and
 * failures skip the write and report ErrorHandling's text.
 */
package com.dratatix.ntv.modules.splash;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Asks the server whether stored data must be refreshed. The answer replaces the stored
 * VersionCheck row, whose update flags the channel, movie and package screens read.
 */
public class SplashScreenModel implements SplashScreenApiInterface.VersionCheckInteractor {

    /**
     * Set once by the constructor; SplashScreenPresImpl passes itself here.
     */
    SplashScreenApiInterface.VersionCheckListener listener;

    public SplashScreenModel(SplashScreenApiInterface.VersionCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void getVersionCheck(String platform, String version) {
        ApiManager.getAdapter().create(SplashScreenApiInterface.class).getVersionCheck(platform, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<VersionCheck>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<VersionCheck> response) {
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only exactly 200 is success; any other code, such as 304, leaves the
                        // stored row as it was.
                        if (response.code() == 200) {
                            // Final so the transaction's inner class can use it. It is the
                            // unmanaged object Retrofit parsed, so it stays usable after
                            // realm.close.
                            final VersionCheck versionCheck = response.body();
                            // The row has no primary key, so the old one is deleted for findFirst
                            // to find this one.
                            // Opened on the main thread, where the results arrive, and closed after the write.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                // executeTransaction commits on return and rolls back if execute
                                // throws, so the delete and the insert happen together or not at
                                // all.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.delete(VersionCheck.class);
                                        realm.insertOrUpdate(versionCheck);
                                    }
                                });
                            } finally {
                                // The finally block closes the instance even when the transaction
                                // throws.
                                realm.close();
                            }
                            // Passes the parsed object, not a Realm-managed copy.
                            listener.onFinishedGettingVersionCheckUpdateData(versionCheck);
                        } else {
                            listener.onErrorGettingVersionCheckUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures come here, and the stored row is left
                        // unchanged.
                        e.printStackTrace();
                        listener.onErrorGettingVersionCheckUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
