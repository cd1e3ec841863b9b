// Stand-in for the Facebook SDK (sign-in service, not rebuilt): sign-in is not available, so
// every login reports cancel to the callback registered for it.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        if (callbackManager instanceof CallbackManager.Registry) {
            ((CallbackManager.Registry) callbackManager).callbacks.add(callback);
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
