package cz.jalmevel.widget.statics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Owns the model of a StaticWidgetListView and makes each widget's view. A widget's view is
 * inflated once and kept, so a moved widget keeps its state.
 */
public class StaticWidgetListAdapter {
    private final Context context;
    private final StaticWidgetListModel model = new StaticWidgetListModel();

    public StaticWidgetListAdapter(Context context) {
        this.context = context;
    }

    public StaticWidgetListModel getModel() {
        return model;
    }

    public int getCount() {
        return model.size();
    }

    /**
     * The view of the widget at position; on first use it is inflated with parent's layout
     * params, then onViewCreated() and redraw() run.
     */
    public View getView(int position, ViewGroup parent) {
        StaticWidget widget = model.get(position);
        if (widget.view == null) {
            widget.view = LayoutInflater.from(context).inflate(widget.getViewLayoutId(), parent, false);
            widget.onViewCreated();
            widget.redraw();
        }
        return widget.view;
    }
}
