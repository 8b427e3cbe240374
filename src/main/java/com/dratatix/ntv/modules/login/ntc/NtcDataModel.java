/*
 * Wraps seven NTC account calls (login, old-user login, user check, registration, password reset,
 * OTP send and OTP verify), each made through the adapter from ApiManager.getAdapter_V5(), and
 * turns each reply into a LiveData holding one result object. Each method subscribes on the io
 * scheduler and receives on the Android main thread, so it can write its result with setValue. All
 * seven use the same mapping: HTTP 200 with a body gives the code plus the body, any other code
 * gives the code plus the "message" response header, and a stream error gives code 420 plus a text
 * from ErrorHandling. Each call returns a fresh LiveData, so an observer sees only the result of
 * the call that produced it.
 */
package com.dratatix.ntv.modules.login.ntc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ntc.NtcOtpLiveData;
import com.dratatix.ntv.entity.ntc.NtcOtpResponse;
import com.dratatix.ntv.entity.ntc.NtcOtpVerifyLiveData;
import com.dratatix.ntv.entity.ntc.NtcOtpVerifyResponse;
import com.dratatix.ntv.entity.ntc.NtcPhoneNumber;
import com.dratatix.ntv.entity.ntc.NtcResponseData;
import com.dratatix.ntv.modules.login.LoginAPIInterface;
import com.dratatix.ntv.modules.ntc.NtcApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class NtcDataModel {
    /**
     * Shared instance created by getInstance. The class has no other fields, so every caller works
     * with the same stateless object.
     */
    public static NtcDataModel ntcDataModel;

    public static NtcDataModel getInstance() {
        // Created on the first call; later calls return the same object.
        if (ntcDataModel == null) {
            ntcDataModel = new NtcDataModel();
        }
        return ntcDataModel;
    }

    /**
     * Sends user name, password and FCM token through LoginAPIInterface.getNtcData and returns at
     * once with an empty LiveData. The value is filled in later on the main thread, once per
     * response the stream emits, or once on error.
     */
    public LiveData<NtcResponseData> performNtcLogin(String userName, String password, String fcmToken) {
        // New for each call: observers attached to an earlier call's LiveData never receive this
        // call's result.
        MutableLiveData<NtcResponseData> ntcResponseDataMutableLiveData = new MutableLiveData<>();
        Observable<Response<User>> getNtcData = ApiManager.getAdapter_V5().create(LoginAPIInterface.class).getNtcData(userName, password, fcmToken);
        // subscribeOn runs the request on the io scheduler. observeOn brings the callbacks back to
        // the main thread, which the setValue calls below require.
        getNtcData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    // The Disposable is not stored, so nothing in this class cancels the request
                    // once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<User> userResponse) {
                        // Stays null when the code is 200 but the body is null, so observers must
                        // handle a null value as well as a filled one.
                        NtcResponseData ntcResponseData = null;
                        if (userResponse != null) {
                            // Only exactly 200 counts as success. A 201 or 204, for example, goes
                            // to the else branch and is reported with its code and header message,
                            // without a user.
                            if (userResponse.code() == 200) {
                                if (userResponse.body() != null) {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(userResponse.code());
                                    ntcResponseData.setUser(userResponse.body());
                                }
                            } else {
                                // If reading the header throws, the catch only logs it. The object
                                // already created still reaches the LiveData with its code set and
                                // no message.
                                try {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(userResponse.code());
                                    // The failure text comes from a response header named
                                    // "message", not from the error body. The header lookup gives
                                    // null when that header is absent.
                                    ntcResponseData.setResponseMessage(userResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs on every onNext path, including the null cases above, so each
                        // response leads to one setValue.
                        ntcResponseDataMutableLiveData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures never reach onNext. They are reported with
                        // the fixed code 420 and a message that ErrorHandling builds from the
                        // throwable, so the LiveData still receives a value on error.
                        NtcResponseData ntcResponseData = new NtcResponseData();
                        ntcResponseData.setResponseCode(420);
                        e.printStackTrace();
                        ntcResponseData.setResponseMessage(new ErrorHandling().errorMessage(e));
                        ntcResponseDataMutableLiveData.setValue(ntcResponseData);
                    }

                    // Nothing to add here, because onNext or onError has already written every
                    // outcome.
                    @Override
                    public void onComplete() {
                    }
                });


        return ntcResponseDataMutableLiveData;
    }

    /**
     * Follows the same flow and mapping as performNtcLogin, but sends the credentials, OS version,
     * device model and onesignal_id to NtcApiInterface.performOldUserNtcLogin.
     */
    public LiveData<NtcResponseData> performOldUserLogin(String old_userName, String oldPassword, String old_app_os_version, String old_app_device_model, String onesignal_id) {
        MutableLiveData<NtcResponseData> ntcOldUserResponseData = new MutableLiveData<>();

        Observable<Response<User>> oldUserResponse = ApiManager.getAdapter_V5().create(NtcApiInterface.class).performOldUserNtcLogin(old_userName, oldPassword, old_app_os_version, old_app_device_model, onesignal_id);
        oldUserResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<User> userResponse) {
                        // Null for a 200 reply without a body, just as in the login above.
                        NtcResponseData ntcResponseData = null;
                        if (userResponse != null) {
                            if (userResponse.code() == 200) {
                                if (userResponse.body() != null) {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(userResponse.code());
                                    ntcResponseData.setUser(userResponse.body());
                                }
                            } else {
                                try {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(userResponse.code());
                                    // The error text is read from the "message" header and may be
                                    // null.
                                    ntcResponseData.setResponseMessage(userResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Written on the main thread even when the value is null.
                        ntcOldUserResponseData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error becomes code 420 with an ErrorHandling text.
                        NtcResponseData ntcResponseData = new NtcResponseData();
                        ntcResponseData.setResponseCode(420);
                        e.printStackTrace();
                        ntcResponseData.setResponseMessage(new ErrorHandling().errorMessage(e));
                        ntcOldUserResponseData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return ntcOldUserResponseData;
    }


    /**
     * Posts the phone number object to NtcApiInterface.checkNtcUser. The result type is
     * NtcOtpLiveData: its success payload goes in through setNtcOtpResponse, and its failure text
     * goes through setMessage rather than setResponseMessage.
     */
    public LiveData<NtcOtpLiveData> checkNtcUser(NtcPhoneNumber ntcPhoneNumber) {
        MutableLiveData<NtcOtpLiveData> checkNtcUserLiveData = new MutableLiveData<>();

        Observable<Response<NtcOtpResponse>> checkUserResponse = ApiManager.getAdapter_V5().create(NtcApiInterface.class).checkNtcUser(ntcPhoneNumber);
        checkUserResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NtcOtpResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NtcOtpResponse> ntcOtpResponse) {
                        // Left null when a 200 reply carries no body.
                        NtcOtpLiveData ntcOtpLiveData = null;
                        if (ntcOtpResponse != null) {
                            if (ntcOtpResponse.code() == 200) {
                                if (ntcOtpResponse.body() != null) {
                                    ntcOtpLiveData = new NtcOtpLiveData();
                                    ntcOtpLiveData.setResponseCode(ntcOtpResponse.code());
                                    ntcOtpLiveData.setNtcOtpResponse(ntcOtpResponse.body());
                                }
                            } else {
                                try {
                                    ntcOtpLiveData = new NtcOtpLiveData();
                                    ntcOtpLiveData.setResponseCode(ntcOtpResponse.code());
                                    // Header text is stored with setMessage, the setter that
                                    // NtcOtpLiveData uses for errors.
                                    ntcOtpLiveData.setMessage(ntcOtpResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // One value per response, null included.
                        checkNtcUserLiveData.setValue(ntcOtpLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error also fills the message through setMessage, with code 420.
                        NtcOtpLiveData ntcOtpLiveData = new NtcOtpLiveData();
                        ntcOtpLiveData.setResponseCode(420);
                        e.printStackTrace();
                        ntcOtpLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        checkNtcUserLiveData.setValue(ntcOtpLiveData);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return checkNtcUserLiveData;
    }


    /**
     * Registers an account from the six given fields through NtcApiInterface.performRegister. A
     * successful reply carries a User and is mapped like the two login calls.
     */
    public LiveData<NtcResponseData> performRegister(String ntcFullName, String ntcPhoneNumber, String ntcEmail, String password, String address, String referenceCode) {
        MutableLiveData<NtcResponseData> ntcRegisteredUserData = new MutableLiveData<>();

        Observable<Response<User>> ntcResponse = ApiManager.getAdapter_V5().create(NtcApiInterface.class).performRegister(ntcFullName, ntcPhoneNumber, ntcEmail, password, address, referenceCode);
        ntcResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<User> registerUserData) {
                        // Null if the 200 reply has an empty body.
                        NtcResponseData ntcResponseData = null;
                        if (registerUserData != null) {
                            if (registerUserData.code() == 200) {
                                if (registerUserData.body() != null) {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(registerUserData.code());
                                    ntcResponseData.setUser(registerUserData.body());
                                }
                            } else {
                                try {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(registerUserData.code());
                                    // A non-200 registration reply keeps only its code and header
                                    // message, with no user.
                                    ntcResponseData.setResponseMessage(registerUserData.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        ntcRegisteredUserData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The 420 result carries a message from ErrorHandling in place of a server
                        // header.
                        NtcResponseData ntcResponseData = new NtcResponseData();
                        ntcResponseData.setResponseCode(420);
                        e.printStackTrace();
                        ntcResponseData.setResponseMessage(new ErrorHandling().errorMessage(e));
                        ntcRegisteredUserData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return ntcRegisteredUserData;
    }

    /**
     * Sends the old credentials, the new and confirm passwords, and device details to
     * NtcApiInterface.performPasswordReset. Both new passwords are passed on unchanged, with no
     * comparison in this method.
     */
    public LiveData<NtcResponseData> performPasswordReset(String old_userName, String oldPassword, String newPassword, String confirmPassword, String old_app_os_version, String old_app_device_model) {
        MutableLiveData<NtcResponseData> ntcResetPasswordData = new MutableLiveData<>();
        Observable<Response<User>> resetPasswordResponse = ApiManager.getAdapter_V5().create(NtcApiInterface.class).performPasswordReset(old_userName, oldPassword, newPassword, confirmPassword, old_app_os_version, old_app_device_model);
        resetPasswordResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<User> resetResponse) {
                        // Remains null when the reset reply is 200 with no body.
                        NtcResponseData ntcResponseData = null;
                        if (resetResponse != null) {
                            if (resetResponse.code() == 200) {
                                if (resetResponse.body() != null) {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(resetResponse.code());
                                    ntcResponseData.setUser(resetResponse.body());
                                }
                            } else {
                                try {
                                    ntcResponseData = new NtcResponseData();
                                    ntcResponseData.setResponseCode(resetResponse.code());
                                    // On any other code, the reset failure text comes from the
                                    // "message" header.
                                    ntcResponseData.setResponseMessage(resetResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Delivered to observers of this call's LiveData only.
                        ntcResetPasswordData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed reset stream is reported as code 420.
                        NtcResponseData ntcResponseData = new NtcResponseData();
                        ntcResponseData.setResponseCode(420);
                        e.printStackTrace();
                        ntcResponseData.setResponseMessage(new ErrorHandling().errorMessage(e));
                        ntcResetPasswordData.setValue(ntcResponseData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return ntcResetPasswordData;

    }


    /**
     * Requests an OTP for the given phone number through NtcApiInterface.sendNtcOtp. The result
     * type and mapping are the same as checkNtcUser.
     */
    public LiveData<NtcOtpLiveData> sendNtcOtp(NtcPhoneNumber ntcPhoneNumber) {
        MutableLiveData<NtcOtpLiveData> ntcOtpLiveDataMutableLiveData = new MutableLiveData<>();

        Observable<Response<NtcOtpResponse>> ntcOtpResponseObservable = ApiManager.getAdapter_V5().create(NtcApiInterface.class).sendNtcOtp(ntcPhoneNumber);
        ntcOtpResponseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NtcOtpResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NtcOtpResponse> ntcOtpResponse) {
                        // Null for a bodiless 200 reply.
                        NtcOtpLiveData ntcOtpLiveData = null;
                        if (ntcOtpResponse != null) {
                            if (ntcOtpResponse.code() == 200) {
                                if (ntcOtpResponse.body() != null) {
                                    ntcOtpLiveData = new NtcOtpLiveData();
                                    ntcOtpLiveData.setResponseCode(ntcOtpResponse.code());
                                    ntcOtpLiveData.setNtcOtpResponse(ntcOtpResponse.body());
                                }
                            } else {
                                try {
                                    ntcOtpLiveData = new NtcOtpLiveData();
                                    ntcOtpLiveData.setResponseCode(ntcOtpResponse.code());
                                    // As in checkNtcUser, the header text goes in through
                                    // setMessage.
                                    ntcOtpLiveData.setMessage(ntcOtpResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Each OTP send response sets one value.
                        ntcOtpLiveDataMutableLiveData.setValue(ntcOtpLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors while sending give code 420 with a text from ErrorHandling.
                        NtcOtpLiveData ntcOtpLiveData = new NtcOtpLiveData();
                        ntcOtpLiveData.setResponseCode(420);
                        e.printStackTrace();
                        ntcOtpLiveData.setMessage(new ErrorHandling().errorMessage(e));
                        ntcOtpLiveDataMutableLiveData.setValue(ntcOtpLiveData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return ntcOtpLiveDataMutableLiveData;
    }

    /**
     * Checks otpCode against the OTP named by otpId and phone through
     * NtcApiInterface.verifyNtcOtp. Success carries an NtcOtpVerifyResponse, while failures use
     * setResponseMessage on NtcOtpVerifyLiveData.
     */
    public LiveData<NtcOtpVerifyLiveData> verifyOtp(int otpId, String otpCode,String phone) {
        MutableLiveData<NtcOtpVerifyLiveData> ntcOtpVerifyLiveDataMutableLiveData = new MutableLiveData<>();

        Observable<Response<NtcOtpVerifyResponse>> ntcOtpVerifyResponse = ApiManager.getAdapter_V5().create(NtcApiInterface.class).verifyNtcOtp(otpId, otpCode,phone);
        ntcOtpVerifyResponse.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<NtcOtpVerifyResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<NtcOtpVerifyResponse> ntcOtpVerifyResponse) {
                        // Null when verification returns 200 without a body.
                        NtcOtpVerifyLiveData ntcOtpVerifyLiveData = null;
                        if (ntcOtpVerifyResponse != null) {
                            if (ntcOtpVerifyResponse.code() == 200) {
                                if (ntcOtpVerifyResponse.body() != null) {
                                    ntcOtpVerifyLiveData = new NtcOtpVerifyLiveData();
                                    ntcOtpVerifyLiveData.setResponseCode(ntcOtpVerifyResponse.code());
                                    ntcOtpVerifyLiveData.setNtcOtpVerifyResponse(ntcOtpVerifyResponse.body());
                                }
                            } else {
                                try {
                                    ntcOtpVerifyLiveData = new NtcOtpVerifyLiveData();
                                    ntcOtpVerifyLiveData.setResponseCode(ntcOtpVerifyResponse.code());
                                    // Failure text for verification comes from the "message"
                                    // header.
                                    ntcOtpVerifyLiveData.setResponseMessage(ntcOtpVerifyResponse.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Written once per response, null included.
                        ntcOtpVerifyLiveDataMutableLiveData.setValue(ntcOtpVerifyLiveData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Verification errors are reported as code 420 with an ErrorHandling
                        // message.
                        NtcOtpVerifyLiveData ntcOtpVerifyLiveData = new NtcOtpVerifyLiveData();
                        ntcOtpVerifyLiveData.setResponseCode(420);
                        e.printStackTrace();
                        ntcOtpVerifyLiveData.setResponseMessage(new ErrorHandling().errorMessage(e));
                        ntcOtpVerifyLiveDataMutableLiveData.setValue(ntcOtpVerifyLiveData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return ntcOtpVerifyLiveDataMutableLiveData;
    }
}
