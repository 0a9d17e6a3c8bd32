/*
 * Draws a section heading as a single text view whose background color, text color and weight are
 * chosen per widget. Colors are kept as resource ids and resolved at bind time. The shorter
 * constructors default to the widget_head_background and blue color resources; the shortest one
 * also defaults to normal weight.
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

public class HeadWidget extends DynamicWidget<HeadWidget.HeadWidgetViewHolder> {
    public final String text;
    public final boolean bold;
    /**
     * These hold color resource ids from R.color, not ARGB values; map resolves them.
     */
    public final int bgColorRes;
    public final int textColorRes;

    public HeadWidget(long id, String text, boolean bold, int bgColorRes, int textColorRes) {
        super(id);
        this.text = text;
        this.bold = bold;
        this.bgColorRes = bgColorRes;
        this.textColorRes = textColorRes;
    }

    public HeadWidget(long id, String text, boolean bold) {
        this(id, text, bold, R.color.widget_head_background, R.color.blue);
    }

    public HeadWidget(long id, String text) {
        this(id, text, false, R.color.widget_head_background, R.color.blue);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_head;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, HeadWidgetViewHolder holder) {
        super.map(context, mapperContext, holder);

        // Resolved through the text view's own context on each bind; getColor throws
        // Resources.NotFoundException if the id is not a color resource.
        int bgColor = holder.headTextView.getContext().getResources().getColor(bgColorRes);
        holder.headTextView.setBackgroundColor(bgColor);
        int textColor = holder.headTextView.getContext().getResources().getColor(textColorRes);
        holder.headTextView.setTextColor(textColor);
        holder.headTextView.setText(text);
        // Both weights are set explicitly, so a reused view that was bold turns normal again.
        holder.headTextView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

    }

    @Override
    public HeadWidgetViewHolder createViewHolder(View view) {
        HeadWidgetViewHolder holder = new HeadWidgetViewHolder();

        holder.headTextView = (TextView) view.findViewById(R.id.widget_head_textview);

        return holder;
    }

    public static class HeadWidgetViewHolder extends ViewHolder {
            public TextView headTextView;
    }
}
