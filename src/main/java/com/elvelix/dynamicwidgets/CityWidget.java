/*
 * Shows a tappable city tile: a background image loaded from a path and a city name in a custom
 * font read from the app assets. Tapping the image stores this widget's id as the application's
 * theme guid. It then starts the detail intent supplied by the caller.
 */
package com.elvelix.dynamicwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.StringFormatter;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;

public class CityWidget extends DynamicWidget<CityWidget.CityNameViewHolder> implements View.OnClickListener {
    private final String title;
    private final String imagePath;
    private final Intent detailIntent;

    public CityWidget(long id, String title, String imagePath, Intent detailIntent) {
        super(id);
        this.title = title;
        this.imagePath = imagePath;
        this.detailIntent = detailIntent;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_city;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CityNameViewHolder holder) {
        super.map(context, mapperContext, holder);
        DataUtils.loadImageIntoImageView(imagePath, holder.cityImage, -1);
        // The name goes through StringFormatter.textSpecialUnderline before display instead of
        // being set as plain text.
        holder.cityName.setText(StringFormatter.textSpecialUnderline(title));

        // The widget itself is the listener, so whichever widget was last mapped onto a reused
        // image view handles its taps.
        holder.cityImage.setOnClickListener(this);

        // The font file is read from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Graphik-Medium.otf");
        holder.cityName.setTypeface(tf);
    }


    public static class CityNameViewHolder extends ViewHolder {
        public ImageView cityImage;
        public TextView cityName;
    }

    @Override
    public CityNameViewHolder createViewHolder(View view) {
        CityNameViewHolder holder = new CityNameViewHolder();
        holder.cityImage = (ImageView) view.findViewById(R.id.widget_city_background_imageview);
        holder.cityName = (TextView) view.findViewById(R.id.widget_city_label_textview);
        return holder;
    }


    @Override
    public void onClick(View v) {
        // The id is written to shared application state before the activity is started, so it is
        // already set when the detail screen launches.
        Application.App.setThemeGuid(id);
        v.getContext().startActivity(detailIntent);
    }
}
