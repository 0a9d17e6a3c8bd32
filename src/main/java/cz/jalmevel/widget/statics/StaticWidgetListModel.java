package cz.jalmevel.widget.statics;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered widgets of a StaticWidgetListView. Every change is reported to the listening view at
 * once, so callers never notify anything themselves.
 */
public class StaticWidgetListModel {

    interface OnModelChangedListener {
        void onWidgetAdded(int index);

        void onWidgetRemoved(int index);

        void onWidgetMoved(int fromIndex, int toIndex);

        void onCleared();
    }

    private final List<StaticWidget> items = new ArrayList<StaticWidget>();
    private OnModelChangedListener listener;

    void setOnModelChangedListener(OnModelChangedListener listener) {
        this.listener = listener;
    }

    public int size() {
        return items.size();
    }

    public StaticWidget get(int index) {
        return items.get(index);
    }

    public void add(StaticWidget widget) {
        add(items.size(), widget);
    }

    public void add(int index, StaticWidget widget) {
        items.add(index, widget);
        if (listener != null) {
            listener.onWidgetAdded(index);
        }
    }

    public StaticWidget remove(int index) {
        StaticWidget widget = items.remove(index);
        if (listener != null) {
            listener.onWidgetRemoved(index);
        }
        return widget;
    }

    /**
     * Moves the widget at fromIndex so that it ends up at toIndex.
     */
    public void move(int fromIndex, int toIndex) {
        items.add(toIndex, items.remove(fromIndex));
        if (listener != null) {
            listener.onWidgetMoved(fromIndex, toIndex);
        }
    }

    public void clear() {
        items.clear();
        if (listener != null) {
            listener.onCleared();
        }
    }
}
