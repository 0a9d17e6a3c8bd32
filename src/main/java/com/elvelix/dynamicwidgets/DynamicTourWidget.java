/*
 * Shows one tour in a list: title, time, category, distance and a thumbnail. A speech icon reads
 * the tour's perex aloud through a Speech object passed in by the caller. The icon's visibility
 * follows whether the perex is empty, and tapping it toggles narration through speakOrStop.
 * onClick stops narration before starting the tour's intent and does nothing when no intent was
 * given.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.Speech;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class DynamicTourWidget extends DynamicWidget<DynamicTourWidget.TourHolder> implements View.OnClickListener {
    private final String title;
    private final String time;
    private final String category;
    private final String perex;
    private final String thumbnailPath;
    private final Intent intent;
    private final Speech speech;
    private final String distance;

    /**
     * perex must not be null, because both createViewHolder and map call isEmpty on it. Note the
     * argument order distance, thumbnailPath, perex, which differs from the fields.
     */
    public DynamicTourWidget(long id, String title, String time, String category, String distance, String thumbnailPath, String perex, Speech speech, Intent intent) {
        super(id);
        this.title = title;
        this.time = time;
        this.category = category;
        this.perex = perex;
        this.thumbnailPath = thumbnailPath;
        this.intent = intent;
        this.speech = speech;
        this.distance = distance;
    }

    public static class TourHolder extends ViewHolder {
        public TextView title;
        public TextView time;
        public TextView category;
        public TextView distance;
        public ImageView speechIcon;
        public ImageView image;
    }

    @Override
    public TourHolder createViewHolder(View view) {
        TourHolder holder = new TourHolder();

        holder.title = (TextView) view.findViewById(R.id.widget_tour_title);
        holder.time = (TextView) view.findViewById(R.id.widget_tour_time);
        holder.category = (TextView) view.findViewById(R.id.widget_tour_category);
        holder.distance = (TextView) view.findViewById(R.id.widget_tour_distance);
        holder.speechIcon = (ImageView) view.findViewById(R.id.widget_tour_speech_icon);
        holder.image = (ImageView) view.findViewById(R.id.widget_tour_image);

        // the speech icon reads the perex aloud, so it is only useful when there is one
        if (perex.isEmpty()) {
            holder.speechIcon.setVisibility(View.INVISIBLE);
        }

        return holder;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, TourHolder holder) {
        super.map(context, mapperContext, holder);
        holder.title.setText(title);
        holder.time.setText(time);
        holder.category.setText(category);
        // Recomputed on every bind because holders are reused. A holder first built for an empty
        // perex starts with its icon hidden and gets it back here. An empty perex now collapses
        // the icon with GONE rather than INVISIBLE.
        holder.speechIcon.setVisibility(perex.isEmpty() ? View.GONE : View.VISIBLE);
        // Set on every bind, so a reused row reads this widget's perex.
        holder.speechIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speech.speakOrStop(perex);
            }
        });
        holder.distance.setText(distance);
        // The thumbnail is loaded from a path through DataUtils, like the other path-based
        // widgets.
        DataUtils.loadImageIntoImageView(thumbnailPath, holder.image);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_dynamic_tour;
    }

    @Override
    public void onClick(View v) {
        if (this.intent != null) {
            // Narration stops before the new activity starts; with a null intent the tap is
            // ignored and narration continues.
            speech.stop();
            v.getContext().startActivity(this.intent);
        }
    }
}
