package com.norneza.incradioapp;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.norneza.incradioapp.revamp.models.Comments;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * The application: sets up Parse (live comments) and the Facebook SDK once, and records the screen
 * views and events that the screens report.
 */
public class NorneZa extends Application {

    private static final String TAG = "NorneZa";
    private static NorneZa mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Subclasses must be registered before Parse is initialised.
        ParseObject.registerSubclass(Comments.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static synchronized NorneZa getmInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen view: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: category=" + category + ", action=" + action + ", label=" + label);
    }
}
