/*
 * Draws a separator view from the widget_divider layout, optionally recoloring its background with
 * a color value given to the constructor.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.view.View;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class DividerWidget extends DynamicWidget<DividerWidget.DividerWidgetViewHolder> {
    // -1 keeps the color defined in the layout
    private final int color;

    public DividerWidget(long id) {
        super(id);
        color = -1;
    }
    public DividerWidget(long id, int color) {
        super(id);
        // color is an ARGB value, not a resource id, because map hands it straight to
        // setBackgroundColor.
        this.color = color;
    }

    @Override
    public DividerWidgetViewHolder createViewHolder(View view) {
        DividerWidgetViewHolder holder = new DividerWidgetViewHolder();
        holder.view = VisualUtils.assignViewById(view, R.id.widget_divider_view);
        return holder;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, DividerWidgetViewHolder holder) {
        super.map(context, mapperContext, holder);
        // -1 equals 0xFFFFFFFF, opaque white, so passing that color to the second constructor also
        // leaves the layout color in place.
        if (color != -1) {
            holder.view.setBackgroundColor(color);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_divider;
    }

    public static class DividerWidgetViewHolder extends ViewHolder {
        /**
         * Private, yet the enclosing widget can still reach it because Java grants access between
         * nested and enclosing classes.
         */
        private View view;
    }
}
