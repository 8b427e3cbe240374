package com.dratatix.ntv.apimanger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.entity.LogoutResponse;
import com.dratatix.ntv.modules.login.LoginActivity;
import com.dratatix.ntv.modules.logout.LogoutApiInterface;
import com.dratatix.ntv.modules.logout.LogoutPresImpl;
import com.dratatix.ntv.utils.realmoperations.RealmDelete;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import timber.log.Timber;

/**
 * Signs the user out from any screen, as the account settings do: the logout request, then the
 * Facebook session, the trial count and the stored data are dropped and the login screen opens.
 */
public class LogoutImplemtation implements LogoutApiInterface.LogoutView {

    private Activity activity;
    private String authorization;
    private MainApplication mainApplication;
    private Realm realm;
    private Activity parentActivity;
    private View view;

    /**
     * @param activity       starts the login screen
     * @param authorization  "Bearer " + token
     * @param parentActivity is finished after a successful logout
     * @param view           shows the error of a failed logout
     */
    public LogoutImplemtation(Activity activity, String authorization, MainApplication mainApplication, Realm realm, Activity parentActivity, View view) {
        this.activity = activity;
        this.authorization = authorization;
        this.mainApplication = mainApplication;
        this.realm = realm;
        this.parentActivity = parentActivity;
        this.view = view;
    }

    public void logoutUser() {
        new LogoutPresImpl(this).logout(authorization);
    }

    @Override
    public void successfulLogout(LogoutResponse response) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        mainApplication.trialCount = 0;
        if (accessToken != null) {
            Timber.d("accesssToken" + accessToken);
            LoginManager.getInstance().logOut();
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        parentActivity.finish();
        RealmDelete.clearDataLogout(realm);
    }

    @Override
    public void logoutError(String error) {
        Snackbar.make(view, error, Snackbar.LENGTH_SHORT).show();
    }
}
