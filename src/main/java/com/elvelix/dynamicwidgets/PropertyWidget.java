/*
 * Shows a single line of text as a row of the widget_property layout, normal or bold; each map
 * call sets the text and the weight from the constructor's values.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.elvelix.R;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class PropertyWidget extends DynamicWidget<PropertyWidget.PropertyHolder> {

    public final String text;
    public final boolean bold;

    /**
     * Delegates with bold set to false, giving normal weight text.
     */
    public PropertyWidget(long id, String text) {
        this(id, text, false);
    }

    public PropertyWidget(long id, String text, boolean bold) {
        super(id);
        this.text = text;
        this.bold = bold;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_property;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, PropertyWidget.PropertyHolder holder) {
        super.map(context, mapperContext, holder);
        // Text and weight are set on every map call, so a reused row never shows the previous item's.
        holder.textView.setText(text);
        // With a null typeface the platform default font is used in the chosen style, so a font
        // set in the layout does not survive this call.
        holder.textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public PropertyWidget.PropertyHolder createViewHolder(View view) {
        final PropertyWidget.PropertyHolder holder = new PropertyWidget.PropertyHolder();
        // Only one view is looked up, and the cast throws if the id is not a TextView.
        holder.textView = (TextView) view.findViewById(R.id.widget_property_text);
        return holder;
    }

    public static class PropertyHolder extends ViewHolder {
        public TextView textView;
    }
}
