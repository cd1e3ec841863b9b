// Stand-in for the Facebook SDK (sign-in service, not rebuilt): the token never changes.
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    /** Nothing changes here, so there is nothing to stop. */
    public void stopTracking() {
    }
}
