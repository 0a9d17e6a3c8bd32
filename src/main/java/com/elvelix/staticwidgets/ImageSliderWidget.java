package com.elvelix.staticwidgets;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The app's image slider: a tap on an image starts photoPagerIntent (PhotoPagerActivity).
 */
public class ImageSliderWidget extends cz.jalmevel.widget.statics.ImageSliderWidget {

	public ImageSliderWidget(Context context, List<SliderImage> images, Intent photoPagerIntent) {
		super(context, images, photoPagerIntent);
	}
}
