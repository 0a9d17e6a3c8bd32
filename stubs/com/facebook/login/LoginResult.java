// Stand-in for the Facebook SDK 4 (com.facebook.login.LoginResult): the outcome of a login; its
// caller only hears that the login succeeded.
package com.facebook.login;

public class LoginResult {

    LoginResult() {
    }
}
