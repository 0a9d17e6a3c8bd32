// Stand-in for the Facebook SDK 4 (com.facebook.appevents.AppEventsLogger): Facebook can't be
// reached here, so the app's activation events go nowhere.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
