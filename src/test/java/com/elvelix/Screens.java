package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelix.wine_trails.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do on a screen as the user would: stand somewhere, read texts, tap rows, wait. */
final class Screens {

    private Screens() {
    }

    /** Puts the user at the position: the GPS fix the app finds, also sent to its listeners. */
    static void locateAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).simulateLocation(location);
    }

    /** The screen's visible list. */
    static ListView list(Activity activity) {
        ListView list = findList(activity.getWindow().getDecorView());
        if (list == null)
            throw new AssertionError("no list on " + activity);
        return list;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The shown text views under the view, in layout order. */
    static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The shown texts under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView textView : textViews(view))
            out.add(textView.getText().toString());
        return out;
    }

    /** The texts of the rows of a POI list of the type (PoisListActivity). */
    static List<String> poiListTexts(int type) {
        Activity activity = Robolectric.buildActivity(PoisListActivity.class,
                PoisListActivity.getIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = list(activity);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** The position of the list's row that shows exactly this text, or -1. */
    static int rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text))
                return i;
        return -1;
    }

    /** Taps the list's row that shows exactly this text. */
    static void clickRow(ListView list, String text) {
        int row = rowWith(list, text);
        if (row < 0)
            throw new AssertionError("no row '" + text + "'");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the launcher's drawer row showing this text; returns the intent it starts, checked to open the expected screen. */
    static Intent fromDrawer(String row, Class<? extends Activity> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow((ListView) main.findViewById(R.id.fragment_navigation_drawer_listview), row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(row + " starts nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the clickable view that holds a view showing exactly this text. */
    static void click(Activity activity, String text) {
        for (TextView view : textViews(activity.getWindow().getDecorView())) {
            if (view.getText().toString().equals(text)) {
                clickableOf(view).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in " + texts(activity.getWindow().getDecorView()));
    }

    /** The view itself or its nearest parent that reacts to a tap. */
    static View clickableOf(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        return view;
    }

    /** Lets the main looper run until done holds, 10 s at the most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
