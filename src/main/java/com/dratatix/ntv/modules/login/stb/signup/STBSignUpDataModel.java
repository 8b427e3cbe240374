/*
 * Sends a set-top-box sign-up request through the version-5 API adapter and exposes the outcome as
 * LiveData, using one shared instance. Each call to requestSignUp builds a fresh MutableLiveData
 * and starts the request on an IO thread. It then sets an STBSignUpLiveData value on the main
 * thread when the response or error arrives. The LiveData is returned at once, before any value is
 * set, so callers must observe it rather than read it straight away.
 */
package com.dratatix.ntv.modules.login.stb.signup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratatix.ntv.apimanger.ApiManager;
import com.dratatix.ntv.entity.stb.STBSignUpData;
import com.dratatix.ntv.entity.stb.STBSignUpLiveData;
import com.dratatix.ntv.modules.login.stb.STBApiInterface;
import com.dratatix.ntv.utils.ErrorHandling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class STBSignUpDataModel {

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making further
     * instances.
     */
    private static STBSignUpDataModel stbSignUpDataModel;

    private STBSignUpDataModel() {
    }

    public static STBSignUpDataModel getInstance() {
        if (stbSignUpDataModel == null) {
            stbSignUpDataModel = new STBSignUpDataModel();
        }
        return stbSignUpDataModel;
    }

    /**
     * The four strings go to performSignUp in the same order, and the returned LiveData stays
     * empty until the request finishes.
     */
    LiveData<STBSignUpLiveData> requestSignUp(String timezone, String country, String mac, String serialNumber) {
        MutableLiveData<STBSignUpLiveData> signUpResponse = new MutableLiveData<>();
        STBApiInterface stbApiInterface = ApiManager.getAdapter_V5().create(STBApiInterface.class);

        stbApiInterface.performSignUp(timezone, country, mac, serialNumber).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).subscribe(new Observer<Response<STBSignUpData>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<STBSignUpData> niTvSignUpResponse) {
                STBSignUpLiveData signUpLiveData = null;

                // Only status 201 counts as success, and the body is stored together with the
                // code; a 201 with a null body leaves signUpLiveData null, so null is posted.
                if (niTvSignUpResponse.code() == 201) {
                    if (niTvSignUpResponse.body() != null) {
                        signUpLiveData = new STBSignUpLiveData();
                        signUpLiveData.setResponseCode(niTvSignUpResponse.code());
                        signUpLiveData.setSignUpData(niTvSignUpResponse.body());
                    }
                } else {
                    // Any other status, for example 400, yields a result that holds that code and
                    // the value of the response header named message, which is null when the
                    // header is absent.
                    try {
                        signUpLiveData = new STBSignUpLiveData();
                        signUpLiveData.setResponseCode(niTvSignUpResponse.code());
                        signUpLiveData.setMessage(niTvSignUpResponse.headers().get("message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // setValue may be called here because observeOn moved this callback to the main
                // thread.
                signUpResponse.setValue(signUpLiveData);

            }

            @Override
            public void onError(Throwable e) {
                // Network or conversion failures carry no HTTP status, so the result always gets
                // code 420 and a message built by ErrorHandling.
                STBSignUpLiveData signUpLiveData = new STBSignUpLiveData();
                signUpLiveData.setResponseCode(420);
                e.printStackTrace();
                signUpLiveData.setMessage(new ErrorHandling().errorMessage(e));
                signUpResponse.setValue(signUpLiveData);
            }

            @Override
            public void onComplete() {

            }
        });

        return signUpResponse;
    }

}
