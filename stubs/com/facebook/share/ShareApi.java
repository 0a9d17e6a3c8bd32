// Stand-in for the Facebook SDK 4 (com.facebook.share.ShareApi): Facebook can't be reached here,
// so a share is recorded in a list (read with getShared) and reported as posted. As on Facebook,
// posting needs a current token with the publish_actions permission.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {

    private static final List<ShareContent> SHARED = new ArrayList<ShareContent>();

    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("Sharing needs the publish_actions permission"));
            return;
        }
        synchronized (SHARED) {
            SHARED.add(content);
        }
        callback.onSuccess(new Sharer.Result());
    }

    /** What was shared so far, oldest first. */
    public static List<ShareContent> getShared() {
        synchronized (SHARED) {
            return new ArrayList<ShareContent>(SHARED);
        }
    }
}
