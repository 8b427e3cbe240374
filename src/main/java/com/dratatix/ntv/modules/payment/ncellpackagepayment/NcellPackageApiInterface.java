/*
 * Declares the form POST that buys an Ncell package by id, plus the chain that carries it: the
 * presenter calls the interactor, the interactor reports to the listener, and the listener
 * implementation forwards to the view.
 */
package com.dratatix.ntv.modules.payment.ncellpackagepayment;

import com.dratatix.ntv.entity.payment.NcellPackagePurchaseData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Purchase of an Ncell package, plus the contracts of the package list that starts it.
 */
public interface NcellPackageApiInterface {

    /**
     * Because the result is wrapped in Response, a non-2xx status still arrives as a value with
     * its code rather than as a stream error.
     */
    @FormUrlEncoded
    @POST("purchase/ncell/package")
    Observable<Response<NcellPackagePurchaseData>> purchaseNcellPackage(@Header("Authorization") String token, @Field("package_id") int packageId);


    /**
     * Gets the same data and text the listener receives, under the view's own method names.
     */
    interface NcellPackagePurchaseView {
        void onFinishedGettingNcellPackagePurchaseData(NcellPackagePurchaseData ncellPackagePurchaseData);

        void onErrorGettingNcellPackagePurchaseData(String message);
    }

    interface NcellPackagePurchasePresenter {
        void getNcellPackagePurchaseData(String token, int packageId);
    }

    interface NcellPackagePurchaseInteractor {
        void getNcellPackagePurchase(String token, int packageId);
    }

    interface NcellPackagePurchaseListener {
        void onFinishedGettingNcellPackagePurchaseUpdateData(NcellPackagePurchaseData ncellPackagePurchaseData);

        void onErrorGettingNcellPackagePurchaseUpdateData(String message);
    }
}
