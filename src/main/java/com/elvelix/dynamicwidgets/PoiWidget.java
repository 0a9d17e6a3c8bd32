/*
 * Shows one point of interest as a list row. createViewHolder looks up the row's views in the
 * widget_poi layout, and map fills them with the title, two captioned lines with their icons, a
 * distance text and a thumbnail loaded from imagePath. When a perex text is present, map also
 * shows a speech icon that passes the perex to the Speech object each time it is tapped.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.Speech;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class PoiWidget extends DynamicWidget<PoiWidget.PoiViewHolder> implements View.OnClickListener {

    private final String title;
    private final String firstText;
    private final String distanceToPOI;
    private final String secondText;
    private final String imagePath;
    /**
     * Drawable resource ids that map passes to setImageResource for the icons beside firstText and
     * secondText.
     */
    private final int firstIcon;
    private final int secondIcon;
    /**
     * Text handed to speech when the speech icon is tapped; a null or empty value means the icon
     * is never shown.
     */
    private final String perex;
    /**
     * Used only inside the speech icon's click handler, so it can be null when perex is null or
     * empty.
     */
    private final Speech speech;

    /**
     * Values are stored as given and nothing is formatted here, so distanceToPOI must already be
     * display text.
     */
    public PoiWidget(long id, String title, String firstText, int firstIcon, String secondText, int secondIcon, String distanceToPOI, String imagePath, String perex, Speech speech) {
        super(id);
        this.title = title;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.distanceToPOI = distanceToPOI;
        this.imagePath = imagePath;
        this.perex = perex;
        this.speech = speech;
    }

    @Override
    public PoiViewHolder createViewHolder(View view) {
        // Every view that map writes to is looked up here, once per inflated row, so map needs no
        // findViewById; each cast throws if a layout id points at a view of another type.
        PoiViewHolder holder = new PoiViewHolder();
        holder.title = (TextView) view.findViewById(R.id.widget_poi_title);
        holder.firstText = (TextView) view.findViewById(R.id.widget_poi_first_text);
        holder.secondText = (TextView) view.findViewById(R.id.widget_poi_second_text);
        holder.distance = (TextView) view.findViewById(R.id.widget_poi_distance);
        holder.thumbnail = (ImageView) view.findViewById(R.id.widget_poi_thumbnail);
        holder.firstIcon = (ImageView) view.findViewById(R.id.widget_poi_first_icon);
        holder.secondIcon = (ImageView) view.findViewById(R.id.widget_poi_second_icon);
        holder.speechIcon = (ImageView) view.findViewById(R.id.widget_poi_speech_icon);
        return holder;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_poi;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, PoiWidget.PoiViewHolder holder) {
        super.map(context, mapperContext, holder);

        // The path goes to DataUtils unchecked, together with the target view.
        DataUtils.loadImageIntoImageView(imagePath, holder.thumbnail);
        holder.title.setText(title);
        holder.firstText.setText(firstText);
        holder.distance.setText(distanceToPOI);
        holder.secondText.setText(secondText);
        holder.firstIcon.setImageResource(firstIcon);
        holder.secondIcon.setImageResource(secondIcon);

        // A null or empty perex gets no click handler and the speech icon is hidden; INVISIBLE
        // still reserves its space, so the row layout does not shift. A reused row shows it again.
        if(perex != null && !perex.isEmpty()) {
            holder.speechIcon.setVisibility(View.VISIBLE);
            // A new listener is set on each map with a perex, so a reused row speaks the perex of
            // the widget mapped onto it last.
            holder.speechIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speech.speakOrStop(perex);
                }            });
        } else {
            holder.speechIcon.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps the row's views between map calls so they are found only once per row.
     */
    public static class PoiViewHolder extends ViewHolder {
        public TextView title;
        public TextView firstText;
        public TextView distance;
        public TextView secondText;
        public ImageView firstIcon;
        public ImageView secondIcon;
        public ImageView thumbnail;
        public ImageView speechIcon;
    }
}
