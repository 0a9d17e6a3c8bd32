package cz.jalmevel.widget.statics;

import android.view.View;

/**
 * One row of a StaticWidgetListView. Unlike dynamic widgets, each widget keeps its own view: the
 * adapter inflates getViewLayoutId() once, sets view, then calls onViewCreated() and redraw().
 */
public abstract class StaticWidget {
    /**
     * The inflated row; null until the widget is shown.
     */
    protected View view;

    public abstract int getViewLayoutId();

    /**
     * Runs once, right after view is set: look up views and attach listeners here.
     */
    public void onViewCreated() {
    }

    /**
     * Fills the views with the widget's data; runs after onViewCreated and whenever the widget's
     * data changes.
     */
    public void redraw() {
    }
}
