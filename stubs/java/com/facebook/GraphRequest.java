// Stand-in for the Facebook SDK (sign-in service, not rebuilt): without a token no request is
// made and the callback is never called.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Without a token nothing is asked, so the fields asked for go nowhere. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        if (accessToken == null) {
            return;
        }
        callback.onCompleted(new JSONObject(), new GraphResponse());
    }
}
