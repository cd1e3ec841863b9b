// Stand-in for the Twitter SDK (sign-in and share service, not rebuilt).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
