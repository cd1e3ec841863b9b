// Stand-in for the Twitter SDK (sign-in service, not rebuilt).
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
