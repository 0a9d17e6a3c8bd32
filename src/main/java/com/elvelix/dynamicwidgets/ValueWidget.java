/*
 * Shows a text beside an image resource as a row of the widget_value layout; map sets both from
 * the constructor's values on each call.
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

public class ValueWidget extends DynamicWidget<ValueWidget.PropertyHolder> {

    public final String text;
    /**
     * Drawable resource id for the row's image, passed straight to setImageResource.
     */
    public final int imageRes;

    public ValueWidget(long id, String text, int imageRes) {
        super(id);
        this.text = text;
        this.imageRes = imageRes;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_value;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, ValueWidget.PropertyHolder holder) {
        super.map(context, mapperContext, holder);
        // Text and image are both rewritten on each call, so a reused row shows only this widget's
        // values.
        holder.textView.setText(text);
        holder.imageView.setImageResource(imageRes);
    }

    @Override
    public ValueWidget.PropertyHolder createViewHolder(View view) {
        final ValueWidget.PropertyHolder holder = new ValueWidget.PropertyHolder();
        // Both lookups must find views of the cast types, or createViewHolder throws.
        holder.textView = (TextView) view.findViewById(R.id.widget_value_text);
        holder.imageView = (ImageView) view.findViewById(R.id.widget_value_image);
        return holder;
    }

    /**
     * A separate type from PropertyWidget's holder of the same name; it also carries an image
     * view.
     */
    public static class PropertyHolder extends ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
