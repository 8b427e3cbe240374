/*
 * Declares a Retrofit endpoint that posts first name, last name and telephone as form fields to
 * "user/update" with an Authorization header. It returns an RxJava Observable of the full
 * Response, so callers can check the status as well as the UserSuccess body. Nested interfaces
 * define the view, interactor, presenter and listener callbacks around that call.
 */
package com.dratatix.ntv.modules.settings.account;

import com.dratatix.ntv.entity.UserSuccess;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserInfoAPIInterface {

    @FormUrlEncoded
    @POST("user/update")
    io.reactivex.Observable<Response<UserSuccess>> getUserInfo(@Header("Authorization") String AUTHORIZATION,
                                                              @Field("first_name") String fName,
                                                              @Field("last_name") String lName,
                                                              @Field("telephone") String telephone);

    // ------------------------------ MVP Interface ---------------------------------------//

    interface UserInfoView {
      /**
       * The success callback receives the parsed UserSuccess, and the failure callback receives an
       * error message.
       */
      void onFinishedGettingUserUpdatedData(UserSuccess userSuccess);
      void onErrorGettingUserUpdatedData(String error);
    }

    // ------------------------------ MVP Interactor ---------------------------------------//

    interface UserInfoDataInteractor {
        /**
         * Takes the token and the same three fields that getUserInfo posts.
         */
        void getUpdatedData(String token,String fName, String lName,String telephone);
    }

    // ------------------------------ MVP Presenter ---------------------------------------//

    interface UserUpdatedPresenter {
        void getUserUpdateData(String token,String fName, String lName,String telephone);
    }

    // ------------------------------ MVP Listener ---------------------------------------//

    interface UpdatedDataListener {
        void onFinishedGettingUserUpdateData(UserSuccess userSuccess);
        void onErrorGettingUserUpdateData(String error);
    }

}
