// Stand-in for the Facebook SDK (sign-in service, not rebuilt): the profile never changes.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /** Nothing changes here, so there is nothing to stop. */
    public void stopTracking() {
    }
}
