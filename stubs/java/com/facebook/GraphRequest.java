// Stand-in for the Facebook SDK's GraphRequest (its sign-in service can't be reached here and needs
// the Facebook app and keys), written for this project's calls. A "me" request answers from the
// account set for this machine in the system property ntv.facebook.account
// ("id,name,email,pictureUrl", see LoginManager) when the token names that account: id, name, email
// (when one is set) and picture.data.url (the picture URL, or "" when none is set). Any other token
// gets a null object and an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The answer always holds the fields listed above, whatever "fields" asks for. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        JSONObject object = null;
        String error = null;
        String account = System.getProperty("ntv.facebook.account", "");
        String[] fields = account.split(",", -1);
        if (accessToken == null || account.isEmpty() || !fields[0].equals(accessToken.userId)) {
            error = "no account for this token";
        } else {
            try {
                object = new JSONObject();
                object.put("id", fields[0]);
                object.put("name", fields.length > 1 ? fields[1] : "");
                if (fields.length > 2 && !fields[2].isEmpty()) {
                    object.put("email", fields[2]);
                }
                String pictureUrl = fields.length > 3 ? fields[3] : "";
                object.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            } catch (JSONException e) {
                object = null;
                error = e.getMessage();
            }
        }
        JSONObject answer = object;
        GraphResponse response = new GraphResponse(answer, error);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, response));
    }
}
