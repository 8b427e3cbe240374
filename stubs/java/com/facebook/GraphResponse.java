// Stand-in for the Facebook SDK's GraphResponse (its sign-in service can't be reached here and
// needs the Facebook app and keys), written for this project's calls.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + (error != null ? "error: " + error : jsonObject) + "}";
    }
}
