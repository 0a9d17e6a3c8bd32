/*
 * Displays a single image from a drawable resource id in the widget_dynamic_image layout.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class ImageWidget extends DynamicWidget<ImageWidget.ImageWidgetViewHolder> {
    private final int resId;

    public ImageWidget(long id, int resId) {
        super(id);
        this.resId = resId;
    }

    @Override
    public ImageWidgetViewHolder createViewHolder(View view) {
        ImageWidgetViewHolder holder = new ImageWidgetViewHolder();
        // The result is cast to ImageView, so the view under that id must be an ImageView or a
        // ClassCastException follows.
        holder.image = (ImageView) VisualUtils.assignViewById(view, R.id.widget_dynamic_image_image);
        return holder;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, ImageWidgetViewHolder holder) {
        super.map(context, mapperContext, holder);
        // Set on each bind, replacing whatever image a reused view held.
        holder.image.setImageResource(resId);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_dynamic_image;
    }

    public static class ImageWidgetViewHolder extends ViewHolder {
        private ImageView image;
    }
}
