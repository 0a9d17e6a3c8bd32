package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ListAdapter over a DynamicWidgetListModel. Each registered widget class is one view type; a row
 * keeps its ViewHolder in its tag. No click listeners are set on rows, so the list's
 * OnItemClickListener gets the taps, with the widget id as the item id.
 */
public class DynamicWidgetListAdapter extends BaseAdapter {
    private final Context context;
    private final MapperContext mapperContext;
    private DynamicWidgetListModel model;

    public DynamicWidgetListAdapter(Context context, MapperContext mapperContext) {
        this.context = context;
        this.mapperContext = mapperContext;
    }

    public void setModel(DynamicWidgetListModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.size();
    }

    @Override
    public DynamicWidget<?> getItem(int position) {
        return model.get(position);
    }

    /**
     * The widget id, which lists treat as the row's meaning (menu entry, POI guid...).
     */
    @Override
    public long getItemId(int position) {
        return model.getId(position);
    }

    /**
     * Ids repeat (a divider takes the id of the row it precedes), so they are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * An unregistered class gives -1, the ListView's "ignore" type: its rows are never recycled.
     */
    @Override
    public int getItemViewType(int position) {
        return mapperContext.getViewType(model.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one type, even before anything is registered.
        return Math.max(1, mapperContext.getViewTypeCount());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicWidget widget = model.get(position);
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(widget.getViewLayoutId(), parent, false);
            holder = widget.createViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        widget.map(context, mapperContext, holder);
        return row;
    }
}
