/*
 * Draws a header line from the widget_header layout: one text view showing the widget's text in
 * the bold or normal default typeface. Unlike HeadWidget, it leaves both colors to the layout.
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

public class HeaderWidget extends DynamicWidget<HeaderWidget.HeaderWidgetViewHolder> {

    public final String text;
    public final boolean bold;

    public HeaderWidget(long id, String text, boolean bold) {
        super(id);
        this.text = text;
        this.bold = bold;
    }

    /**
     * Defaults to the normal weight.
     */
    public HeaderWidget(long id, String text) {
        this(id, text, false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_header;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, HeaderWidgetViewHolder holder) {
        super.map(context, mapperContext, holder);
        holder.headerTextView.setText(text);

        // Set in both cases so a recycled view does not keep the bold weight of a previous header.
        holder.headerTextView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public HeaderWidgetViewHolder createViewHolder(View view) {

        HeaderWidgetViewHolder holder = new HeaderWidgetViewHolder();
        holder.headerTextView = (TextView) view.findViewById(R.id.widget_header_textview);

        return holder;
    }

    public static class HeaderWidgetViewHolder extends ViewHolder {
        public TextView headerTextView;
    }


}
