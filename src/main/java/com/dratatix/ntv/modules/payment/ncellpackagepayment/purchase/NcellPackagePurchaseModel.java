/*
 * Runs the Ncell package purchase request for NcellPackagePurchasePresImpl, which passes itself in
 * as the listener. The request runs on an io thread and its answer is observed on the main thread.
 * There, onNext handles any HTTP reply and onError handles a request with no reply.
 */
package com.dratatix.ntv.modules.payment.ncellpackagepayment.purchase;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.payment.NcellPackagePurchaseData;
import com.dratatix.ntv.modules.payment.ncellpackagepayment.NcellPackageApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Buys an Ncell package for the signed-in user. Reports exactly one outcome to the listener on the
 * main thread: the body on 200, else the text ErrorHandling makes of the answer or the failure.
 */
public class NcellPackagePurchaseModel implements NcellPackageApiInterface.NcellPackagePurchaseInteractor {

    /**
     * Set once in the constructor; both outcome paths call it.
     */
    NcellPackageApiInterface.NcellPackagePurchaseListener listener;

    public NcellPackagePurchaseModel(NcellPackageApiInterface.NcellPackagePurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void getNcellPackagePurchase(String token, int packageId) {
        // A new service is created per call, and the Disposable is not kept. Because of the
        // Response wrapper, a status such as 404 reaches onNext; only a failure such as a lost
        // connection reaches onError.
        ApiManager.getAdapter().create(NcellPackageApiInterface.class).purchaseNcellPackage(token, packageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NcellPackagePurchaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NcellPackagePurchaseData> response) {
                        // For a non-2xx reply the body is null, so the log then reads
                        // "responsebodynull".
                        Timber.d("responsebody" + String.valueOf(response.body()));
                        // Only 200 counts as success; another 2xx code such as 201 takes the error
                        // path.
                        if (response.code() == 200) {
                            listener.onFinishedGettingNcellPackagePurchaseUpdateData(response.body());
                        } else {
                            // The whole Response is handed to ErrorHandling, which builds the
                            // message text from it.
                            listener.onErrorGettingNcellPackagePurchaseUpdateData(new ErrorHandling().errorMessage(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onErrorGettingNcellPackagePurchaseUpdateData(new ErrorHandling().errorMessage(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
