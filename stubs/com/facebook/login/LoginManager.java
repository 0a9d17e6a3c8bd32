// Stand-in for the Facebook SDK 4 (com.facebook.login.LoginManager): the sign-in can't be had
// here, so a login grants every permission asked for at once. It makes a new current access token
// holding them (with those granted before) and tells the registered callback.
package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        Set<String> granted = new HashSet<String>(permissions);
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null) {
            granted.addAll(previous.getPermissions());
        }
        AccessToken.setCurrentAccessToken(new AccessToken(granted));
        if (callback != null) {
            callback.onSuccess(new LoginResult());
        }
    }
}
