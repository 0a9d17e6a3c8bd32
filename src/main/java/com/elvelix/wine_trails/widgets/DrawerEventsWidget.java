package com.elvelix.wine_trails.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.wine_trails.MainActivity;
import com.elvelix.wine_trails.NavigationDrawerFragment;
import com.elvelix.wine_trails.R;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

/**
 * Event widget injectable into the navigation drawer fragment
 */
public class DrawerEventsWidget extends DynamicWidget<DrawerEventsWidget.DrawerEventsWidgetHolder> {

    /**
     * Exactly one icon source is meaningful: icon is null when built from a resource id, and
     * iconRes is -1 when built from a Drawable.
     */
    public final String text;
    public final int iconRes;
    public final Drawable icon;

    public DrawerEventsWidget(long id, String text, int drawableRes) {
        super(id);
        this.text = text;
        this.iconRes = drawableRes;
        this.icon = null;
    }

    public DrawerEventsWidget(long id, String text, Drawable drawable) {
        super(id);
        this.text = text;
        this.icon = drawable;
        this.iconRes = -1;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_drawer_events;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, DrawerEventsWidgetHolder dh) {
        super.map(context, mapperContext, dh);
        // The mapper context must hold the drawer fragment under the key "NavigationDrawer", or
        // the cast and the next call fail.
        NavigationDrawerFragment navDrawerFragment = (NavigationDrawerFragment) mapperContext.getParameter("NavigationDrawer");
        MainActivity main = (MainActivity) navDrawerFragment.getActivity();

        // While the fragment is detached getActivity() is null, so section stays 0 and only a
        // widget with id 0 is drawn bold.
        int section = 0;
        if (main != null) {
            section = main.getSectionSelected();
        }
        dh.txtview.setText(text);
        // The entry whose id equals the selected section is shown bold, which marks the current
        // section in the drawer.
        dh.txtview.setTypeface(section == id ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // A null drawable means the resource-id constructor was used.
        if (icon == null) {
            dh.imgview.setImageResource(iconRes);
        } else {
            dh.imgview.setImageDrawable(icon);
        }
    }

    @Override
    public DrawerEventsWidgetHolder createViewHolder(View rootView) {
        final DrawerEventsWidgetHolder dh = new DrawerEventsWidgetHolder();
        dh.txtview = (TextView) rootView.findViewById(R.id.txtTitle);
        dh.imgview = (ImageView) rootView.findViewById(R.id.imgIcon);
        return dh;
    }

    public static class DrawerEventsWidgetHolder extends ViewHolder {

        public TextView txtview;
        public ImageView imgview;
    }
}
