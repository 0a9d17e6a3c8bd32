/*
 * Keeps widgets in an ordered list and adds lookups by each widget's id field. Every method
 * delegates to one backing list, which the first constructor stores without copying, so the caller
 * and this model see each other's changes.
 */
package cz.jalmevel.widget.dynamics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Datový model, obsahující widgety v posloupnosti.
 *
 */
public class DynamicWidgetListModel implements Iterable<DynamicWidget<?>> {
    private final List<DynamicWidget<?>> items;
    
    public DynamicWidgetListModel(List<DynamicWidget<?>> items) {
        this.items = items;
    }
    
    public DynamicWidgetListModel() {
        this(new ArrayList<DynamicWidget<?>>());
    }

    public List<DynamicWidget<?>> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public void add(DynamicWidget<?> item) {
        items.add(item);
    }

    public void add(int position, DynamicWidget<?> item) {
        items.add(position, item);
    }

    public DynamicWidget<?> remove(int index) {
        return items.remove(index);
    }

    public boolean remove(DynamicWidget<?> widget) {
        return items.remove(widget);
    }

    public int indexOf(DynamicWidget<?> widget) {
        return items.indexOf(widget);
    }

    public DynamicWidget<?> get(int index) {
        return items.get(index);
    }
    
    /**
     * Scans in list order and returns the first widget whose id matches, or null when none does.
     */
    public DynamicWidget<?> getById(long id) {
        for (DynamicWidget<?> widget : items) {
            if (widget.id == id) {
                return widget;
            }
        }
    
        return null;
    }

    public long getId(int index) {
        return get(index).id;
    }

    /**
     * The widget is located with equals(); one not in the list gives index -1, and the get inside
     * getId then throws IndexOutOfBoundsException.
     */
    public long getIdOf(DynamicWidget<?> widget) {
        return getId(indexOf(widget));
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<DynamicWidget<?>> iterator() {
        return items.iterator();
    }
}
