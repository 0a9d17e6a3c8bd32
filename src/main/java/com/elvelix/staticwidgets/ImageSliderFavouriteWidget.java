package com.elvelix.staticwidgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.utils.VisualUtils;

import java.util.List;

/**
 * Image slider of a POI with a favourite toggle: a tap on the heart adds the POI to the
 * favourites or removes it from them, in the database at once.
 */
public class ImageSliderFavouriteWidget extends ImageSliderWidget implements View.OnClickListener {
	private final long poiGuid;
	private boolean favourite;
	private ImageView favouriteView;

	public ImageSliderFavouriteWidget(Context context, List<SliderImage> images, Intent photoPagerIntent, long poiGuid, boolean favourite) {
		super(context, images, photoPagerIntent);
		this.poiGuid = poiGuid;
		this.favourite = favourite;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		favouriteView = (ImageView) VisualUtils.assignViewById(view, R.id.widget_image_slider_favourite);
		favouriteView.setOnClickListener(this);
	}

	@Override
	public void redraw() {
		super.redraw();
		// Full heart for a favourite, a faded one otherwise.
		favouriteView.setAlpha(favourite ? 1f : 0.35f);
		favouriteView.setContentDescription(context.getString(favourite ? R.string.widget_remove_from_favourites : R.string.widget_add_to_favourites));
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_image_slider_favourite;
	}

	@Override
	public void onClick(View v) {
		PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
		Poi poi = poiDao.load(poiGuid);
		favourite = !favourite;
		poi.setIsFavourite(favourite);
		poiDao.update(poi);
		redraw();
		// Tells the screen that opened the detail that the POI changed.
		if (context instanceof Activity)
			((Activity) context).setResult(Activity.RESULT_OK);
	}
}
