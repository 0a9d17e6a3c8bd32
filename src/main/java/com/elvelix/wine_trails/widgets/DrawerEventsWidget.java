/*
 * Describes one navigation-drawer entry made of a title and an icon. The widget framework inflates
 * the layout from getViewLayoutId, builds a holder through createViewHolder that caches the title
 * and icon views, and then calls map to fill them. map finds the drawer fragment stored under
 * "NavigationDrawer" in the mapper context and asks that fragment's activity for the selected
 * section. It shows the title in bold when that section equals this widget's id. The icon comes
 * from a resource id or from a Drawable, depending on which constructor built the widget.
 */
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

    public final String text;
    /**
     * Set to -1 when the widget is built from a Drawable, and read only when icon is null.
     */
    public final int iconRes;
    /**
     * Null when the widget is built from a resource id, and map uses that null to choose the
     * resource path.
     */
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
    public void map(Context context, MapperContext mapperContext, DrawerEventsWidgetHolder holder) {
        super.map(context, mapperContext, holder);
        // The mapper context must hold a NavigationDrawerFragment under this key; if it holds
        // null, the next line throws a NullPointerException.
        NavigationDrawerFragment navDrawerFragment = (NavigationDrawerFragment) mapperContext.getParameter("NavigationDrawer");
        MainActivity main = (MainActivity) navDrawerFragment.getActivity();

        // With no activity attached the section stays 0, so a widget whose id is 0 is drawn bold
        // then.
        int section = 0;
        if (main != null) {
            section = main.getSectionSelected();
        }
        holder.titleView.setText(text);
        // For example, with section 2 selected, only the widget with id 2 gets the bold face and
        // every other entry gets the default face.
        holder.titleView.setTypeface(section == id ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (icon == null) {
            holder.iconView.setImageResource(iconRes);
        } else {
            holder.iconView.setImageDrawable(icon);
        }
    }

    @Override
    public DrawerEventsWidgetHolder createViewHolder(View rootView) {
        // The view lookups run once per holder, so map can reuse the cached views on every rebind.
        final DrawerEventsWidgetHolder holder = new DrawerEventsWidgetHolder();
        holder.titleView = (TextView) rootView.findViewById(R.id.txtTitle);
        holder.iconView = (ImageView) rootView.findViewById(R.id.imgIcon);
        return holder;
    }

    public static class DrawerEventsWidgetHolder extends ViewHolder {

        public TextView titleView;
        public ImageView iconView;
    }
}
