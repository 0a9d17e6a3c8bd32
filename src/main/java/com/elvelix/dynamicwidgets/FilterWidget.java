/*
 * Shows the currently applied filter as two text lines, one for the category and one for the sort
 * order, using the widget_filter layout. The strings are displayed exactly as passed, so any label
 * wording or formatting must be done by the caller.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvelix.R;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class FilterWidget extends DynamicWidget<FilterWidget.FilterWidgetViewHolder> {
    private final String category;
    private final String sort;


    /**
     * Both values are final, so showing a changed filter needs a new widget instance.
     */
    public FilterWidget(long id, String category, String sort) {
        super(id);
        this.category = category;
        this.sort = sort;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, FilterWidgetViewHolder holder) {
        super.map(context, mapperContext, holder);

        holder.textCategory.setText(category);
        holder.textSort.setText(sort);
    }


    public static class FilterWidgetViewHolder extends ViewHolder {
        public TextView textCategory;
        public TextView textSort;


    }

    @Override
    public FilterWidgetViewHolder createViewHolder(View view) {
        FilterWidgetViewHolder holder = new FilterWidgetViewHolder();

        holder.textCategory = (TextView) view.findViewById(R.id.widget_filter_category);
        holder.textSort = (TextView) view.findViewById(R.id.widget_filter_sort);

        return holder;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_filter;
    }
}
