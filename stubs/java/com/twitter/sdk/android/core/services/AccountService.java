// Stand-in for the Twitter SDK (sign-in service, not rebuilt): with no account signed in, the
// credentials never verify.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class AccountService {
    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }
}
