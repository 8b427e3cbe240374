/*
 * Passes verification requests from the UI to the shared VerificationDataModel and keeps the
 * LiveData each request returns. Each request method stores its LiveData in a field, and the
 * matching getter returns that field. The request method must therefore be called before its
 * getter, and calling it again swaps in a new LiveData that earlier observers do not see.
 */
package com.dratatix.ntv.modules.paymentverification.esewaverification;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.esewa.EsewaVerificationAndBalanceUpdateData;

public class VerificationViewModel extends AndroidViewModel {

    /**
     * Each of these holders is null until its matching request method runs. Each holds only the
     * LiveData from the latest request of that kind.
     */
    LiveData<EsewaVerificationAndBalanceUpdateData> esewaData;
    LiveData<EsewaVerificationAndBalanceUpdateData> stripeData;
    LiveData<EsewaVerificationAndBalanceUpdateData> imePayData;
    LiveData<EsewaVerificationAndBalanceUpdateData> prabhuPayData;
    LiveData<EsewaVerificationAndBalanceUpdateData> khaltiData;
    LiveData<EsewaVerificationAndBalanceUpdateData> freeData;

    /**
     * No LiveData is created here; every holder is filled only by its request method.
     */
    public VerificationViewModel(Application application) {
        super(application);
    }

    /**
     * Passes the arguments through in the same order the data model expects.
     */
    public void getEsewaVerification(String transactionUUID, int payedAmount, int serviceId, String serviceName, String instanceId,
                                     int planId, int duration, String email, String mobile, String token) {
        esewaData = VerificationDataModel.getInstance().getEsewaVerification(
                transactionUUID, payedAmount, serviceId, serviceName, instanceId, planId, duration, email, mobile, token
        );
    }

    /**
     * Returns null if getEsewaVerification has not been called yet, and returns only the latest
     * request's LiveData.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getEsewaDataFromModel() {
        return esewaData;
    }


    /**
     * instanceId is an int here, and serviceName comes after planId, matching the data model's
     * Stripe signature.
     */
    public void getStripeVerification(
            String paymentId, String paymentLocation, int serviceId, int instanceId,
            int planId, String serviceName, int currentDuration, int durationLimit, String email, String mobile, String token) {
        stripeData = VerificationDataModel.getInstance().getStripeVerification(
                paymentId, paymentLocation, serviceId, instanceId, planId, serviceName, currentDuration,
                durationLimit, email, mobile, token
        );
    }

    /**
     * Returns null until getStripeVerification has run.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getStripeDataFromModel() {
        return stripeData;
    }


    /**
     * Replaces imePayData on each call, so observers must re-attach through the getter.
     */
    public void getImePayVerification(
            String refId, int amount, int serviceId, String serviceName, String instanceId,
            String merchantName, int planId, int duration, String mobile, String resUrl, String token) {
        imePayData = VerificationDataModel.getInstance().getImePayVerification(
                refId, amount, serviceId, serviceName, instanceId, merchantName, planId, duration, mobile, resUrl, token);
    }

    public LiveData<EsewaVerificationAndBalanceUpdateData> getImePayDataFromModel() {
        return imePayData;

    }


    /**
     * It takes the same argument order as the IME Pay method.
     */
    public void getPrabhuPayVerification(
            String transactionId, int amount, int serviceId, String serviceName, String instanceId,
            String merchantName, int planId, int duration, String mobile, String resUrl, String token
    ) {
        prabhuPayData = VerificationDataModel.getInstance().getPrabhuPayVerification(
                transactionId, amount, serviceId, serviceName, instanceId, merchantName, planId, duration, mobile, resUrl, token
        );
    }

    public LiveData<EsewaVerificationAndBalanceUpdateData> getPrabhuPayDataFromModel() {
        return prabhuPayData;

    }


    /**
     * token comes before resUrl here, matching the Khalti signature in the data model, unlike the
     * IME Pay and Prabhu Pay methods.
     */
    public void getKhaltiVerification(
            String productIdentity, int productPrice, int serviceId, String serviceName, String instanceId,
            String merchantName, long timestamp, String productName, int planId, int duration, String mobile, String token, String resUrl) {

        khaltiData = VerificationDataModel.getInstance().getKhaltiVerification(
                productIdentity,
                productPrice,
                serviceId,
                serviceName,
                instanceId,
                merchantName,
                timestamp,
                productName,
                planId,
                duration,
                mobile,
                token,
                resUrl
        );
    }

    /**
     * Returns null until getKhaltiVerification has been called.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getKhaltiDataFromModel() {
        return khaltiData;

    }


    /**
     * Uses the same argument order as the eSewa method.
     */
    public void getFreeVerification(
            String transactionUUID, int payedAmount, int serviceId, String serviceName, String instanceId,
            int planId, int duration, String email, String mobile, String token) {
        freeData = VerificationDataModel.getInstance().getFreeVerification(
                transactionUUID, payedAmount, serviceId, serviceName, instanceId, planId, duration, email, mobile, token
        );

    }

    /**
     * Returns the LiveData from the latest getFreeVerification call, or null if it has not been
     * called.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getFreeDataFromModel() {
        return freeData;

    }


}
