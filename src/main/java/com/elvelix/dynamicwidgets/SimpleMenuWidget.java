/*
 * Shows a menu entry as an icon beside a text label in the widget_simple_menu layout.
 * createViewHolder finds both views once, and map fills them from the text and icon id given to
 * the constructor.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class SimpleMenuWidget extends DynamicWidget<SimpleMenuWidget.SimpleMenuWidgetViewHolder> {

    private final String text;
    /**
     * Drawable resource id passed to setImageResource on every map.
     */
    private final int iconID;

    public SimpleMenuWidget(long id, String text, int iconID) {
        super(id);
        this.text = text;
        this.iconID = iconID;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, SimpleMenuWidgetViewHolder holder) {
        super.map(context, mapperContext, holder);
        // Icon and label are both written on each call, so a reused row never keeps the previous
        // entry's values.
        holder.icon.setImageResource(iconID);
        holder.plainText.setText(text);
    }

    @Override
    public SimpleMenuWidgetViewHolder createViewHolder(View view) {
        SimpleMenuWidgetViewHolder holder = new SimpleMenuWidgetViewHolder();
        holder.plainText = (TextView) view.findViewById(R.id.widget_simple_menu_textview);
        // The casts throw if these ids name views of other types in the layout.
        holder.icon = (ImageView) view.findViewById(R.id.widget_simple_menu_imageview);
        return holder;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_simple_menu;
    }

    /**
     * Keeps the label and icon views between map calls.
     */
    public static class SimpleMenuWidgetViewHolder extends ViewHolder {
        public TextView plainText;
        public ImageView icon;
    }
}
