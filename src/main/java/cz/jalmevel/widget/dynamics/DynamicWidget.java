package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.view.View;

/**
 * One row of a DynamicWidgetListAdapter. Rows of the same class share their layout, so the
 * adapter recycles a row of one widget for another widget of the same class.
 */
public abstract class DynamicWidget<VH extends ViewHolder> {
    /**
     * The adapter's item id for this row. It need not be unique.
     */
    public final long id;

    public DynamicWidget(long id) {
        this.id = id;
    }

    public abstract int getViewLayoutId();

    /**
     * Looks up the views of a freshly inflated getViewLayoutId() layout.
     */
    public abstract VH createViewHolder(View view);

    /**
     * Fills the holder's views with this widget's data; the holder may come from a recycled row.
     */
    public void map(Context context, MapperContext mapperContext, VH holder) {
    }
}
