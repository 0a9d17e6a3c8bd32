package cz.jalmevel.widget.statics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical list of static widgets, meant to sit inside a ScrollView. It shows one child per widget
 * of the adapter's model and follows every change of the model.
 */
public class StaticWidgetListView extends LinearLayout implements StaticWidgetListModel.OnModelChangedListener {

    protected StaticWidgetListAdapter adapter;

    public StaticWidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(StaticWidgetListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.getModel().setOnModelChangedListener(null);
        }
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this), i);
        }
        adapter.getModel().setOnModelChangedListener(this);
    }

    @Override
    public void onWidgetAdded(int index) {
        addView(adapter.getView(index, this), index);
    }

    @Override
    public void onWidgetRemoved(int index) {
        removeViewAt(index);
    }

    @Override
    public void onWidgetMoved(int fromIndex, int toIndex) {
        View child = getChildAt(fromIndex);
        removeViewAt(fromIndex);
        addView(child, toIndex);
    }

    @Override
    public void onCleared() {
        removeAllViews();
    }
}
