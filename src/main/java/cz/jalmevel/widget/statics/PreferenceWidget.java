package cz.jalmevel.widget.statics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;

/**
 * A settings row (layout widget_preference): icon, title and, for a row with entries, the label
 * of the current value. A tap on a row with entries offers them in a single-choice dialog, stores
 * the chosen entry value under key and calls onSet; a tap on a row without entries calls onClick.
 */
public class PreferenceWidget extends StaticWidget implements View.OnClickListener {

    public interface PreferenceListener {
        void onClick(String key);

        void onSet(String key, String value);
    }

    private final String key;
    private final String title;
    private final Drawable icon;
    private final String[] entries;
    private final String[] entryValues;
    private final String defaultValue;
    private final SharedPreferences prefs;
    private final PreferenceListener listener;

    private ImageView iconView;
    private TextView titleView;
    private TextView entryView;

    /**
     * entries are the labels shown, entryValues the parallel values stored.
     */
    public PreferenceWidget(String key, String title, Drawable icon, String[] entries, String[] entryValues,
                            String defaultValue, SharedPreferences prefs, PreferenceListener listener) {
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.entries = entries;
        this.entryValues = entryValues;
        this.defaultValue = defaultValue;
        this.prefs = prefs;
        this.listener = listener;
    }

    public PreferenceWidget(String key, String title, Drawable icon, PreferenceListener listener) {
        this(key, title, icon, null, null, null, null, listener);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        iconView = (ImageView) view.findViewById(R.id.widget_preference_icon);
        titleView = (TextView) view.findViewById(R.id.widget_preference_title);
        entryView = (TextView) view.findViewById(R.id.widget_preference_entry);
        view.setOnClickListener(this);
    }

    @Override
    public void redraw() {
        super.redraw();
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        int selected = getSelectedIndex();
        if (selected >= 0) {
            entryView.setText(entries[selected]);
            entryView.setVisibility(View.VISIBLE);
        } else {
            entryView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_preference;
    }

    /**
     * Index of the stored value (or the default) in entryValues; -1 without entries or match.
     */
    private int getSelectedIndex() {
        if (entries == null) {
            return -1;
        }
        String value = prefs.getString(key, defaultValue);
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (entries == null) {
            listener.onClick(key);
            return;
        }
        new AlertDialog.Builder(v.getContext())
                .setTitle(title)
                .setSingleChoiceItems(entries, getSelectedIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String value = entryValues[which];
                        // Committed at once: onSet may act on the stored value right away.
                        prefs.edit().putString(key, value).commit();
                        redraw();
                        listener.onSet(key, value);
                    }
                })
                .show();
    }
}
