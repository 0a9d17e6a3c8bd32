/*
 * Renders one diary entry for a visited point of interest. The row shows its title, a free-text
 * feeling description, a visit date already formatted as text, and an image loaded from a path by
 * DataUtils. createViewHolder finds the four views in the widget_diary_poi layout and map fills
 * them. onClick starts the detail intent kept by the widget.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class DiaryPoiWidget extends DynamicWidget<DiaryPoiWidget.DiaryPoiViewHolder> implements View.OnClickListener  {
    private final String title;
    private final String feelingDescription;
    private final String image;
    private final Intent detailPoiIntent;
    private final String visitedDate;

    /**
     * The argument order puts visitedDate before image, unlike the field order; swapping two
     * String arguments still compiles but shows the wrong values.
     */
    public DiaryPoiWidget(long id, String title, String feelingDescription, String visitedDate, String image, Intent detailPoiIntent) {
        super(id);
        this.title = title;
        this.feelingDescription = feelingDescription;
        this.visitedDate = visitedDate;
        this.image = image;
        this.detailPoiIntent = detailPoiIntent;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, DiaryPoiViewHolder holder) {
        super.map(context, mapperContext, holder);

        holder.poiTitle.setText(title);
        holder.poiFeelingDescription.setText(feelingDescription);
        holder.poiVisitedDate.setText(visitedDate);
        // Uses the two-argument loader, unlike CityWidget, which passes an extra argument.
        DataUtils.loadImageIntoImageView(image, holder.poiImage);
    }

    public static class DiaryPoiViewHolder extends ViewHolder {
        public TextView poiTitle;
        public TextView poiFeelingDescription;
        public TextView poiVisitedDate;
        public ImageView poiImage;
    }

    @Override
    public DiaryPoiViewHolder createViewHolder(View view) {
        DiaryPoiViewHolder holder = new DiaryPoiViewHolder();
        holder.poiTitle = (TextView) view.findViewById(R.id.widget_diary_poi_title);
        holder.poiFeelingDescription = (TextView) view.findViewById(R.id.widget_diary_poi_feeling_description);
        holder.poiVisitedDate = (TextView) view.findViewById(R.id.widget_diary_poi_visited_date);
        holder.poiImage = (ImageView) view.findViewById(R.id.widget_diary_poi_image);
        return holder;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_diary_poi;
    }

    @Override
    public void onClick(View v) {
        // Launches with the clicked view's context, so the widget itself holds no Context.
        v.getContext().startActivity(detailPoiIntent);
    }
}
