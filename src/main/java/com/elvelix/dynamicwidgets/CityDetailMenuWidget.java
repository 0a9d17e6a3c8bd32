/*
 * Binds one menu row made of an icon, a title and a description line into the
 * widget_city_detail_menu layout. createViewHolder looks up the three views once, and map writes
 * this widget's values into them. The icon comes either from a drawable resource id or from a
 * ready Drawable, depending on which constructor built the widget.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class CityDetailMenuWidget extends DynamicWidget<CityDetailMenuWidget.CityDetailMenuViewHolder> {
    private String title;
    private String description;
    private int iconID;
    private Drawable icon = null;

    /**
     * Resource-id variant: icon stays null, so map shows the resource given as imageID.
     */
    public CityDetailMenuWidget(long id, String title, String description, int imageID) {
        super(id);
        this.title = title;
        this.description = description;
        iconID = imageID;
    }

    /**
     * Drawable variant: iconID stays 0, so passing a null Drawable makes map call
     * setImageResource(0).
     */
    public CityDetailMenuWidget(long id, String title, String description, Drawable icon) {
        super(id);
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CityDetailMenuViewHolder holder) {
        super.map(context, mapperContext, holder);
        // a drawable given to the constructor wins over the resource id
        if (icon == null) {
            holder.icon.setImageResource(iconID);
        } else {
            holder.icon.setImageDrawable(icon);
        }
        // Both texts are written on every bind, so a reused holder does not keep the previous
        // row's title or description.
        holder.title.setText(title);
        holder.subText.setText(description);

    }


    public static class CityDetailMenuViewHolder extends ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subText;
    }

    @Override
    public CityDetailMenuViewHolder createViewHolder(View view) {
        CityDetailMenuViewHolder holder = new CityDetailMenuViewHolder();
        holder.title = (TextView) view.findViewById(R.id.widget_city_detail_menu_title);
        holder.subText = (TextView) view.findViewById(R.id.widget_city_detail_menu_subtext);
        holder.icon = (ImageView) view.findViewById(R.id.widget_city_detail_menu_icon);

        return holder;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_city_detail_menu;
    }
}
