// Stand-in for the Facebook SDK (sign-in service, not rebuilt): no account is signed in.
package com.facebook;

public final class AccessToken {
    private AccessToken() {
    }

    /** No account is signed in on this device, so there is no token. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
