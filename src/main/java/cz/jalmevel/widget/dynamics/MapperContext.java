package cz.jalmevel.widget.dynamics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the widget classes a list shows, plus named parameters handed to every
 * DynamicWidget.map call. The order of registration gives the adapter's view types, so every
 * widget class put into the model must be registered.
 */
public class MapperContext {
    private final List<Class<?>> widgetClasses = new ArrayList<Class<?>>();
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public void register(Class<? extends DynamicWidget<?>> widgetClass) {
        if (!widgetClasses.contains(widgetClass)) {
            widgetClasses.add(widgetClass);
        }
    }

    /**
     * The index of the class in registration order, or -1 when it is not registered.
     */
    public int getViewType(Class<?> widgetClass) {
        return widgetClasses.indexOf(widgetClass);
    }

    public int getViewTypeCount() {
        return widgetClasses.size();
    }

    public Object getParameter(String key) {
        return parameters.get(key);
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }
}
