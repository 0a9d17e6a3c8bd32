// Stand-in for the Facebook SDK 4 (com.facebook.appevents.AppEventsLogger): it records the app's
// activation events, in order, instead of sending them to Facebook.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {

    public static final String EVENT_ACTIVATED_APP = "fb_mobile_activate_app";
    public static final String EVENT_DEACTIVATED_APP = "fb_mobile_deactivate_app";

    private static final List<String> EVENTS = new ArrayList<String>();

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Context context) {
        EVENTS.add(EVENT_ACTIVATED_APP);
    }

    public static synchronized void deactivateApp(Context context) {
        EVENTS.add(EVENT_DEACTIVATED_APP);
    }

    public static synchronized List<String> getLoggedEvents() {
        return new ArrayList<String>(EVENTS);
    }
}
