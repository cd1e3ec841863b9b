// Stand-in for the Twitter SDK (sign-in service, not rebuilt).
package com.twitter.sdk.android.core.models;

public class User {
}
