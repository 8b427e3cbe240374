// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here, and
// it needs the YouTube app), written for this project's calls. The stand-in player always
// initialises, so no failure is ever handed out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
