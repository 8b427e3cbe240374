/*
 * Offers a stored user the choice to log in again or quit. onCreate opens a Realm instance, reads
 * the user and builds a bearer token, which the relogin button and the Retry action after an error
 * both send to AutoLoginPresImpl. Success copies the returned fields onto the stored user and
 * restarts at the splash screen in a fresh task; exit wipes local data and ends the process. The
 * Realm instance lives until onDestroy.
 */
package com.dratatix.ntv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.modules.splash.SplashScreenActivity;
import com.dratatix.ntv.modules.validatelogin.ValidateLoginApiInterface;
import com.dratatix.ntv.modules.validatelogin.auto.AutoLoginPresImpl;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

public class MultiLoginActivity extends AppCompatActivity implements ValidateLoginApiInterface.AutoLoginView {


    @BindView(R.id.exit_multilogin_text)TextView exit_multilogin_text;
    @BindView(R.id.relogin)Button relogin;
    @BindView(R.id.exit)Button exit;
    @BindView(R.id.multilogin_progress)
    ProgressBar multilogin_progress;

    Realm realm;
    int userId;
    String authToken;
    private MainApplication mainApplication;
    AutoLoginPresImpl autoLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_login);
        ButterKnife.bind(this);

        // The exit handler and the update transaction both use this instance.
        realm = Realm.getDefaultInstance();

        User user= RealmRead.findUser(realm);

        mainApplication =(MainApplication)getApplicationContext();
        userId= user.getUserId();
        // A stored token abc gives the header Bearer abc; it is built once, so each retry reuses
        // the token read at startup.
        authToken="Bearer " +user.getToken();
        autoLoginPresenter = new AutoLoginPresImpl(this);

        relogin.requestFocus();
        relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multilogin_progress.setVisibility(View.VISIBLE);
                // The presenter answers through onFinishedGettingAutoLoginData or
                // onErrorGettingAutoLoginData on this activity.
                autoLoginPresenter.getAutoLoginData(authToken,"autoLogin");

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local data is cleared before finishing; System.exit then ends the whole process
                // rather than only this screen.
                RealmDelete.clearDataLogout(realm);
                finish();
                System.exit(0);
            }
        });
    }


    @Override
    public void onFinishedGettingAutoLoginData(User loginUser) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The stored user is matched by the userId in the response and updated in place
                // within a single transaction.
                User user = realm.where(User.class).equalTo("userId", loginUser.getUserId()).findFirst();
                user.setUserEmail(loginUser.getUserEmail());
                user.setFirstName(loginUser.getFirstName());
                user.setLastName(loginUser.getLastName());
                user.setSignupDate(loginUser.getSignupDate());
                user.setUsername(loginUser.getUsername());
                user.setNotification(loginUser.getNotification());
                user.setTelephone(loginUser.getTelephone());
                user.setCreatedAt(loginUser.getCreatedAt());
                user.setIsTrial(loginUser.getIsTrial());
                user.setAvatar(loginUser.getAvatar());
                // The balance arrives as a string, so "12.5" becomes 12.5f; a non-numeric value
                // throws NumberFormatException, and executeTransaction then cancels the whole
                // update.
                user.setUserBalance(Float.parseFloat(loginUser.getUserBalance()));
                user.setPremium(loginUser.getPremium());
                user.setToken(loginUser.getToken());
                mainApplication.notificationCount = loginUser.getNotification();
            }
        });
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // These flags drop every existing activity, so the splash screen starts in a new task with
        // no back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public void onErrorGettingAutoLoginData(String error) {
        Snackbar.make(findViewById(android.R.id.content) ,error,Snackbar.LENGTH_LONG).setAction("Retry",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                multilogin_progress.setVisibility(View.VISIBLE);
                autoLoginPresenter.getAutoLoginData(authToken,"autoLogin");
            }
        }).show();
        // The progress bar is hidden as soon as the error shows, and Retry shows it again before
        // sending a new request.
        multilogin_progress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate unless it is already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

}
