// Stand-in for the Facebook SDK 4 (com.facebook.FacebookSdk), a sign-in and sharing service that
// can't be had here: initialising it needs nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
