// Stand-in for the Facebook SDK's LoginManager (its sign-in service can't be reached here and needs
// the Facebook app and keys), written for this project's calls.
// Sign-in returns the account set for this machine by ONE setting, the system property
// ntv.facebook.account, holding "id,name,email,pictureUrl" (email and pictureUrl may be empty or
// left out), for example:
//     -Dntv.facebook.account=1000123,Ada King Lovelace,ada@example.org,http://localhost/ada.png
// When it is set, the registered callback gets onSuccess with a token for that id, and the current
// AccessToken and Profile (first name, middle names) are set; when it is not set, the callback gets
// onCancel. Either answer comes on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> callback = this.callback;
        String account = System.getProperty("ntv.facebook.account", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account.isEmpty()) {
                callback.onCancel();
                return;
            }
            String[] fields = account.split(",", -1);
            String[] names = (fields.length > 1 ? fields[1].trim() : "").split("\\s+");
            String middleName = names.length > 2 ? TextUtils.join(" ", Arrays.copyOfRange(names, 1, names.length - 1)) : null;
            AccessToken accessToken = new AccessToken(fields[0]);
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(names[0], middleName));
            callback.onSuccess(new LoginResult(accessToken));
        });
    }
}
