/*
 * Presenter that forwards a purchase request to the model it creates and relays the model's
 * success or error to the view unchanged. Since the model observes on the main thread and calls
 * this object as its listener, the view's callbacks also run on the main thread.
 */
package com.dratatix.ntv.modules.payment.ncellpackagepayment.purchase;

import com.dratatix.ntv.entity.payment.NcellPackagePurchaseData;
import com.dratatix.ntv.modules.payment.ncellpackagepayment.NcellPackageApiInterface;

/**
 * Passes an Ncell package purchase from the package list to NcellPackagePurchaseModel, and its
 * result back. It registers itself as the model's listener.
 */
public class NcellPackagePurchasePresImpl implements NcellPackageApiInterface.NcellPackagePurchasePresenter, NcellPackageApiInterface.NcellPackagePurchaseListener {

    NcellPackageApiInterface.NcellPackagePurchaseView view;
    NcellPackageApiInterface.NcellPackagePurchaseInteractor interactor;

    public NcellPackagePurchasePresImpl(NcellPackageApiInterface.NcellPackagePurchaseView view) {
        this.view = view;
        // Passing this lets the model call back here. The interactor exists from construction, so
        // getNcellPackagePurchaseData can be called at once.
        this.interactor = new NcellPackagePurchaseModel(this);
    }

    @Override
    public void getNcellPackagePurchaseData(String token, int packageId) {
        interactor.getNcellPackagePurchase(token, packageId);
    }

    @Override
    public void onFinishedGettingNcellPackagePurchaseUpdateData(NcellPackagePurchaseData ncellPackagePurchaseData) {
        view.onFinishedGettingNcellPackagePurchaseData(ncellPackagePurchaseData);
    }

    @Override
    public void onErrorGettingNcellPackagePurchaseUpdateData(String message) {
        view.onErrorGettingNcellPackagePurchaseData(message);
    }
}
