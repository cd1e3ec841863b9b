// Stand-in for the Twitter SDK (sign-in service, not rebuilt).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    private final AccountService accountService = new AccountService();

    public AccountService getAccountService() {
        return accountService;
    }
}
