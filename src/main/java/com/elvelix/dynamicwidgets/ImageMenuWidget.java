/*
 * Shows a menu row with a preview image loaded from a file path, a title and a description line,
 * laid out by widget_image_menu. createViewHolder looks up the three views. map sets the two
 * texts, then hands the path to DataUtils to fill the preview.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class ImageMenuWidget extends DynamicWidget<ImageMenuWidget.ImageMenuViewHolder> {
    private String title;
    private String description;
    private String imagePath;

    public ImageMenuWidget(long id, String title, String description, String imagePath) {
        super(id);
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, ImageMenuViewHolder holder) {
        super.map(context, mapperContext, holder);
        holder.title.setText(title);
        holder.subText.setText(description);
        // The image comes from a path through DataUtils, unlike CityDetailMenuWidget, which sets a
        // resource id or Drawable directly.
        DataUtils.loadImageIntoImageView(imagePath, holder.preview);
    }


    public static class ImageMenuViewHolder extends ViewHolder {
        public ImageView preview;
        public TextView title;
        public TextView subText;
    }

    @Override
    public ImageMenuViewHolder createViewHolder(View view) {
        ImageMenuViewHolder holder = new ImageMenuViewHolder();
        holder.title = (TextView) view.findViewById(R.id.widget_image_menu_title);
        holder.subText = (TextView) view.findViewById(R.id.widget_image_menu_subtext);
        holder.preview = (ImageView) view.findViewById(R.id.widget_image_menu_preview);

        return holder;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_image_menu;
    }
}
