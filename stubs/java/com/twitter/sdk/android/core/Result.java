// Stand-in for the Twitter SDK (sign-in and share service, not rebuilt).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
