// Stand-in for the Facebook SDK (sign-in service, not rebuilt).
package com.facebook.login;

public class LoginResult {
}
