/*
 * Sends payment-verification requests for several gateways and turns each reply into one
 * EsewaVerificationAndBalanceUpdateData object delivered through a LiveData. Each public method
 * builds its own MutableLiveData and calls the matching VerificationApiInterface method. It runs
 * the call on the io scheduler and handles the result on the Android main thread. The method
 * returns at once, and the LiveData gets its value later from onNext or onError. HTTP errors and
 * transport failures become the same type, carrying a response code and an error string, so
 * callers read one kind of object whatever the outcome. The only shared state is the lazily
 * created singleton.
 */
package com.dratatix.ntv.modules.paymentverification.esewaverification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.UserError;
import com.dratatix.ntv.entity.esewa.EsewaVerificationAndBalanceUpdateData;
import com.dratatix.ntv.modules.paymentverification.VerificationApiInterface;
import com.dratatix.ntv.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Keeps no per-request state; each verification result lives only in the LiveData created for that
 * call.
 */
public class VerificationDataModel {


    /**
     * Filled on the first getInstance call; because it is public and not final, any code that
     * reassigns it changes what later getInstance calls return.
     */
    public static VerificationDataModel verificationDataModel;

    /**
     * Returns the shared instance, creating it on the first call when the field is still null.
     * After that it keeps returning the same object until the field is reassigned.
     */
    public static VerificationDataModel getInstance() {
        if (null == verificationDataModel) {
            verificationDataModel = new VerificationDataModel();
        }
        return verificationDataModel;
    }

    /**
     * eSewa verification: passes all ten arguments unchanged and in this order to the API method,
     * then returns a LiveData that holds no value until the reply is handled. Its value can be
     * null, as traced in onNext, so observers must allow for that.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getEsewaVerification(
            String transactionUUID, int payedAmount, int serviceId, String serviceName, String instanceId,
            int planId, int duration, String email, String mobile, String token) {

        // A fresh LiveData per call means each caller observes only its own request, and no
        // earlier result is replayed to a later request.
        MutableLiveData<EsewaVerificationAndBalanceUpdateData> esewaVerificationData = new MutableLiveData<EsewaVerificationAndBalanceUpdateData>();


        // A new service proxy is created from the V1 adapter on every call. observeOn(mainThread)
        // is what makes the later setValue calls legal, because MutableLiveData.setValue must run
        // on the main thread; posting from the io thread would fail.
        ApiManager.getAdapter_V1().create(VerificationApiInterface.class).getEsewaVerification(
                transactionUUID,
                payedAmount,
                serviceId,
                serviceName,
                instanceId,
                planId,
                duration,
                email,
                mobile,
                token
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())

                .subscribe(new Observer<Response<EsewaVerificationAndBalanceUpdateData>>() {
                    // The Disposable is not kept, so nothing here can cancel the request. It runs
                    // to completion even if nobody is observing the returned LiveData.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<EsewaVerificationAndBalanceUpdateData> response) {
                        // Gson is needed only in the branch that parses an error body into
                        // UserError.
                        Gson gson = new Gson();
                        // Stays null when the code is 200 but the body is null, so observers then
                        // receive a null value rather than an object with a code.
                        EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData = null;

                        // Only exactly 200 counts as success. For example, a 201 goes to the else
                        // branch with no error header. Because it is neither 404 nor 500, the code
                        // tries to parse errorBody(), which Retrofit leaves null for successful
                        // responses. The resulting exception is caught, and the posted object
                        // carries code 201 and no error text.
                        if (response.code() == 200) {
                            if (null != response.body()) {
                                esewaVerificationAndBalanceUpdateData = response.body();
                                // Stamping the HTTP code onto the parsed body lets observers use
                                // the same responseCode field to tell success (200) from HTTP
                                // errors and from the failure code set in onError.
                                esewaVerificationAndBalanceUpdateData.setResponseCode(response.code());

                            }
                        } else {
                            // Every non-200 reply produces a non-null object, even if none of the
                            // branches below manages to set an error message.
                            esewaVerificationAndBalanceUpdateData = new EsewaVerificationAndBalanceUpdateData();
                            esewaVerificationAndBalanceUpdateData.setResponseCode(response.code());
                            // A server-supplied "error" header wins over every code-specific
                            // message. For example, a 404 whose header says "Plan expired" yields
                            // "[404]Plan expired", not the 404 text from LinkConfig.
                            if (response.headers().get("error") != null) {
                                esewaVerificationAndBalanceUpdateData.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                // Reached only for a 404 with no "error" header; the message
                                // becomes "[404]" followed by LinkConfig.ERROR_404.
                                esewaVerificationAndBalanceUpdateData.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                // A 500 with no header gets a fixed message instead of whatever
                                // the server put in the body.
                                esewaVerificationAndBalanceUpdateData.setError("[500]" + "Error: Internal server error");
                            } else {
                                // For any other code, the error body is read as UserError JSON.
                                // For example, a 401 whose body parses gives "[401]" plus the
                                // getError() text. If the body is missing, is not valid JSON, or
                                // is empty (Gson returns null, so getError throws), the exception
                                // is only printed and the object keeps just the code.
                                try {
                                    UserError userError = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    esewaVerificationAndBalanceUpdateData.setError("[" + response.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs on the main thread because of observeOn, so observers are notified
                        // synchronously from here.
                        esewaVerificationData.setValue(esewaVerificationAndBalanceUpdateData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure that reaches onError is reported with response code 800
                        // instead of an HTTP status, so observers can tell it apart from the codes
                        // set in onNext.
                        EsewaVerificationAndBalanceUpdateData esewaVerificationAndBalanceUpdateData = new EsewaVerificationAndBalanceUpdateData();
                        esewaVerificationAndBalanceUpdateData.setResponseCode(800);
                        e.printStackTrace();
                        // The four exception types do not extend one another, so the order of
                        // these checks does not change the result. Any other Throwable, such as an
                        // SSL or parsing error, falls through to the generic connection message at
                        // the end.
                        if (e instanceof HttpException) {
                            esewaVerificationAndBalanceUpdateData.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            esewaVerificationAndBalanceUpdateData.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            esewaVerificationAndBalanceUpdateData.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            esewaVerificationAndBalanceUpdateData.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            esewaVerificationAndBalanceUpdateData.setError("TIME OUT Please check you connection.");
                        }

                        // Publishes the failure object; the LiveData never stays empty after an
                        // error.
                        esewaVerificationData.setValue(esewaVerificationAndBalanceUpdateData);

                    }

                    // Nothing to do here, because the value was already set in onNext.
                    @Override
                    public void onComplete() {

                    }
                });


        // Returned before the network call finishes; observers see a value only once onNext or
        // onError runs.
        return esewaVerificationData;
    }


    /**
     * Stripe verification: the API returns a raw ResponseBody that is never parsed. A successful
     * call therefore yields an object carrying only code 200, and none of the server's body data.
     * The parameters differ from the other methods: instanceId is an int, and serviceName comes
     * after planId. Callers must keep that order, since all the String and int arguments are
     * positional.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getStripeVerification(
            String paymentId, String paymentLocation, int serviceId, int instanceId,
            int planId, String serviceName, int currentDuration, int durationLimit, String email, String mobile, String token) {
        // Has the same per-call lifetime as the eSewa LiveData: created here and set exactly from
        // one of the callbacks below.
        MutableLiveData<EsewaVerificationAndBalanceUpdateData> stripeData = new MutableLiveData<EsewaVerificationAndBalanceUpdateData>();
        ApiManager.getAdapter_V1().create(VerificationApiInterface.class).getStripeVerification(paymentId,
                paymentLocation,
                serviceId,
                instanceId,
                planId,
                serviceName,
                currentDuration,
                durationLimit,
                email,
                mobile,
                token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    // As with eSewa, the Disposable is dropped, so the request cannot be cancelled
                    // from this class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {

                        Gson gson = new Gson();
                        // Remains null when a 200 arrives with a null body, and that null is what
                        // observers receive.
                        EsewaVerificationAndBalanceUpdateData stripeStub = null;


                        // The body's presence is checked only to decide whether to post an object;
                        // its content is left unread.
                        if (responseBodyResponse.code() == 200) {
                            if (null != responseBodyResponse.body()) {
                                stripeStub = new EsewaVerificationAndBalanceUpdateData();
                                stripeStub.setResponseCode(responseBodyResponse.code());


                            }
                        } else {
                            // Non-200 handling matches the eSewa method: header message first,
                            // then fixed texts for 404 and 500, then parsing the UserError JSON.
                            stripeStub = new EsewaVerificationAndBalanceUpdateData();
                            stripeStub.setResponseCode(responseBodyResponse.code());
                            if (responseBodyResponse.headers().get("error") != null) {
                                stripeStub.setError("[" + responseBodyResponse.code() + "]" + responseBodyResponse.headers().get("error"));
                            } else if (responseBodyResponse.code() == 404) {
                                stripeStub.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (responseBodyResponse.code() == 500) {
                                stripeStub.setError("[500]" + "Error: Internal server error");
                            } else {
                                try {
                                    // If the error body is absent or unparseable, the exception is
                                    // printed and the stub carries only the HTTP code.
                                    UserError userError = gson.fromJson(responseBodyResponse.errorBody().charStream(), UserError.class);
                                    stripeStub.setError("[" + responseBodyResponse.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Delivers the stub (or null) on the main thread.
                        stripeData.setValue(stripeStub);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Transport failures use the same fixed code 800 and the same
                        // exception-to-message mapping as the other gateways.
                        EsewaVerificationAndBalanceUpdateData stripeSubStub = new EsewaVerificationAndBalanceUpdateData();
                        stripeSubStub.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            stripeSubStub.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            stripeSubStub.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            stripeSubStub.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            stripeSubStub.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            stripeSubStub.setError("TIME OUT Please check you connection.");
                        }

                        // The error object replaces the empty LiveData value, so observers always
                        // hear about a failure.
                        stripeData.setValue(stripeSubStub);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        // Returned immediately while the request is still in flight.
        return stripeData;


    }


    /**
     * IME Pay verification: the body is parsed into the result type, just as for eSewa. The order
     * is merchantName after instanceId, then planId and duration, and resUrl before token; it has
     * no email parameter.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getImePayVerification(
            String refId, int amount, int serviceId, String serviceName, String instanceId,
            String merchantName, int planId, int duration, String mobile, String resUrl, String token) {

        // Named like the outer LiveData holder in the view model, but it is a local created fresh
        // on each call.
        MutableLiveData<EsewaVerificationAndBalanceUpdateData> imePayData = new MutableLiveData<EsewaVerificationAndBalanceUpdateData>();

        ApiManager.getAdapter_V1().create(VerificationApiInterface.class).getImePayVerification(
                refId,
                amount,
                serviceId,
                serviceName,
                instanceId,
                merchantName,
                planId,
                duration,
                mobile,
                resUrl,
                token

        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())

                .subscribe(new Observer<Response<EsewaVerificationAndBalanceUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<EsewaVerificationAndBalanceUpdateData> response) {
                        Gson gson = new Gson();
                        // Stays null for a 200 reply with an empty body.
                        EsewaVerificationAndBalanceUpdateData imePayData1 = null;

                        if (response.code() == 200) {
                            if (null != response.body()) {
                                // The parsed body object itself is reused and tagged with the
                                // code, not copied.
                                imePayData1 = response.body();
                                imePayData1.setResponseCode(response.code());

                            }
                        } else {
                            // Any status other than 200 builds a new result object, so the posted
                            // value is never null in this branch.
                            imePayData1 = new EsewaVerificationAndBalanceUpdateData();
                            imePayData1.setResponseCode(response.code());
                            if (response.headers().get("error") != null) {
                                imePayData1.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                imePayData1.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                imePayData1.setError("[500]" + "Error: Internal server error");
                            } else {
                                try {
                                    // Failure to parse the error body leaves only the code set,
                                    // with no error text.
                                    UserError userError = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    imePayData1.setError("[" + response.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A single delivery per request, on the main thread.
                        imePayData.setValue(imePayData1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EsewaVerificationAndBalanceUpdateData imePayData1 = new EsewaVerificationAndBalanceUpdateData();
                        // Fixed code 800 marks any failure with no HTTP response.
                        imePayData1.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            imePayData1.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            imePayData1.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            imePayData1.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            imePayData1.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            imePayData1.setError("TIME OUT Please check you connection.");
                        }

                        // Observers receive the failure object instead of nothing.
                        imePayData.setValue(imePayData1);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        // Returned before the reply arrives.
        return imePayData;
    }


    /**
     * Prabhu Pay verification: it takes the same parameter list and order as IME Pay, with
     * transactionId in place of refId. The response handling is the same as IME Pay's.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getPrabhuPayVerification(
            String transactionId, int amount, int serviceId, String serviceName, String instanceId,
            String merchantName, int planId, int duration, String mobile, String resUrl, String token) {

        // A new LiveData per call, so results from different Prabhu Pay requests never mix.
        MutableLiveData<EsewaVerificationAndBalanceUpdateData> prabhuPayData = new MutableLiveData<EsewaVerificationAndBalanceUpdateData>();

        ApiManager.getAdapter_V1().create(VerificationApiInterface.class).getPrabhuPayVerification(

                transactionId,
                amount,
                serviceId,
                serviceName,
                instanceId,
                merchantName,
                planId,
                duration,
                mobile,
                resUrl,
                token
        )

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())

                .subscribe(new Observer<Response<EsewaVerificationAndBalanceUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<EsewaVerificationAndBalanceUpdateData> response) {
                        Gson gson = new Gson();
                        // Null survives to observers only for a 200 reply with a null body.
                        EsewaVerificationAndBalanceUpdateData prabhuPayData1 = null;

                        if (response.code() == 200) {
                            if (null != response.body()) {
                                prabhuPayData1 = response.body();
                                prabhuPayData1.setResponseCode(response.code());

                            }
                        } else {
                            prabhuPayData1 = new EsewaVerificationAndBalanceUpdateData();
                            prabhuPayData1.setResponseCode(response.code());
                            // The header message takes precedence, giving "[code]" plus the header
                            // text.
                            if (response.headers().get("error") != null) {
                                prabhuPayData1.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                prabhuPayData1.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                prabhuPayData1.setError("[500]" + "Error: Internal server error");
                            } else {
                                try {
                                    // An unparseable or empty error body is caught, so the posted
                                    // object then has a code but no error.
                                    UserError userError = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    prabhuPayData1.setError("[" + response.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Set on the main thread because of observeOn above.
                        prabhuPayData.setValue(prabhuPayData1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EsewaVerificationAndBalanceUpdateData prabhuPayData1 = new EsewaVerificationAndBalanceUpdateData();
                        // All onError failures share code 800.
                        prabhuPayData1.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            prabhuPayData1.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            prabhuPayData1.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            prabhuPayData1.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            prabhuPayData1.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            prabhuPayData1.setError("TIME OUT Please check you connection.");
                        }

                        // Publishes the mapped failure message.
                        prabhuPayData.setValue(prabhuPayData1);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        // Empty until one of the callbacks runs.
        return prabhuPayData;
    }


    /**
     * Khalti verification: the only method with a long timestamp and a productName. Here token
     * comes before resUrl, the reverse of the IME Pay and Prabhu Pay order, so swapping these two
     * Strings would still compile but send the wrong values.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getKhaltiVerification(
            String productIdentity, int productPrice, int serviceId, String serviceName, String instanceId,
            String merchantName, long timestamp, String productName, int planId, int duration, String mobile, String token, String resUrl) {

        // Created per call and returned before the network reply is handled.
        MutableLiveData<EsewaVerificationAndBalanceUpdateData> khaltiData = new MutableLiveData<EsewaVerificationAndBalanceUpdateData>();

        ApiManager.getAdapter_V1().create(VerificationApiInterface.class).getKhaltiVerification(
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
        )

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())

                .subscribe(new Observer<Response<EsewaVerificationAndBalanceUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<EsewaVerificationAndBalanceUpdateData> response) {
                        Gson gson = new Gson();
                        // Null when a 200 reply has no body.
                        EsewaVerificationAndBalanceUpdateData khaltiData1 = null;

                        if (response.code() == 200) {
                            if (null != response.body()) {
                                // Uses the parsed body directly, tagged with the code, just as the
                                // other parsed gateways do.
                                khaltiData1 = response.body();
                                khaltiData1.setResponseCode(response.code());

                            }
                        } else {
                            // Non-200 replies always produce a non-null object carrying the code.
                            khaltiData1 = new EsewaVerificationAndBalanceUpdateData();
                            khaltiData1.setResponseCode(response.code());
                            if (response.headers().get("error") != null) {
                                khaltiData1.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                khaltiData1.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                khaltiData1.setError("[500]" + "Error: Internal server error");
                            } else {
                                try {
                                    // Parse failures are only printed, leaving the error text
                                    // unset.
                                    UserError userError = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    khaltiData1.setError("[" + response.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs on the main thread.
                        khaltiData.setValue(khaltiData1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EsewaVerificationAndBalanceUpdateData khaltiData1 = new EsewaVerificationAndBalanceUpdateData();
                        // Code 800 marks failures reported through onError.
                        khaltiData1.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            khaltiData1.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            khaltiData1.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            khaltiData1.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            khaltiData1.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            khaltiData1.setError("TIME OUT Please check you connection.");
                        }

                        // The failure object goes to the same LiveData as a success would.
                        khaltiData.setValue(khaltiData1);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        // Returned immediately.
        return khaltiData;
    }


    /**
     * Free verification: it has the same parameters and order as the eSewa method but calls a
     * different API method. Its response handling is the same.
     */
    public LiveData<EsewaVerificationAndBalanceUpdateData> getFreeVerification(
            String transactionUUID, int payedAmount, int serviceId, String serviceName, String instanceId,
            int planId, int duration, String email, String mobile, String token) {

        // A new LiveData per call, observed only through the reference returned below.
        MutableLiveData<EsewaVerificationAndBalanceUpdateData> freeTrialData = new MutableLiveData<EsewaVerificationAndBalanceUpdateData>();


        ApiManager.getAdapter_V1().create(VerificationApiInterface.class).getFreeVerification(
                transactionUUID,
                payedAmount,
                serviceId,
                serviceName,
                instanceId,
                planId,
                duration,
                email,
                mobile,
                token
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())

                .subscribe(new Observer<Response<EsewaVerificationAndBalanceUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<EsewaVerificationAndBalanceUpdateData> response) {
                        Gson gson = new Gson();
                        // Null is posted when a 200 reply has an empty body.
                        EsewaVerificationAndBalanceUpdateData freeTrialData1 = null;

                        if (response.code() == 200) {
                            if (null != response.body()) {
                                // The body object is reused and tagged with code 200.
                                freeTrialData1 = response.body();
                                freeTrialData1.setResponseCode(response.code());

                            }
                        } else {
                            // Every non-200 status builds a new object with that status as its
                            // code.
                            freeTrialData1 = new EsewaVerificationAndBalanceUpdateData();
                            freeTrialData1.setResponseCode(response.code());
                            if (response.headers().get("error") != null) {
                                freeTrialData1.setError("[" + response.code() + "]" + response.headers().get("error"));
                            } else if (response.code() == 404) {
                                freeTrialData1.setError("[404]" + LinkConfig.ERROR_404);
                            } else if (response.code() == 500) {
                                freeTrialData1.setError("[500]" + "Error: Internal server error");
                            } else {
                                try {
                                    // A missing or malformed error body leaves only the code on
                                    // the result.
                                    UserError userError = gson.fromJson(response.errorBody().charStream(), UserError.class);
                                    freeTrialData1.setError("[" + response.code() + "]" + userError.getError());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Delivered on the main thread.
                        freeTrialData.setValue(freeTrialData1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EsewaVerificationAndBalanceUpdateData freeTrialData1 = new EsewaVerificationAndBalanceUpdateData();
                        // Failures without an HTTP response all get code 800.
                        freeTrialData1.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            freeTrialData1.setError(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            freeTrialData1.setError(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            freeTrialData1.setError(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            freeTrialData1.setError(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            freeTrialData1.setError("TIME OUT Please check you connection.");
                        }

                        // Observers get the failure object rather than an empty LiveData.
                        freeTrialData.setValue(freeTrialData1);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        // Returned before the request finishes.
        return freeTrialData;
    }

}
