package com.elvelix.staticwidgets;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * One stop of an itinerary. Its header tells how the stop is reached (type 1: transport and time)
 * or that a day starts there (type 0: "New day" and the date); a tap on the header lets the user
 * choose that. Below are the POI's thumbnail, name and opening hours, which open the POI detail,
 * and a delete button.
 */
public class ItineraryWidget extends StaticWidget implements View.OnClickListener {

	public interface ItineraryWidgetDeleteClickListener {
		void onDeleteClicked(long pId);
	}

	public interface ItineraryWidgetChooseClickListener {
		void onChooseClicked(long pId, int pPosition);
	}

	private final long id;
	private final String poiName;
	private final String opening;
	private final String previewImagePath;
	private final String header;
	private final String subheader;
	private final int type;
	private final ItineraryWidgetDeleteClickListener deleteListener;
	private final ItineraryWidgetChooseClickListener chooseListener;
	private final Intent detailIntent;

	private View chooseView;
	private View bodyView;
	private View deleteView;
	private TextView headerView;
	private TextView subheaderView;
	private TextView nameView;
	private TextView openingView;
	private ImageView imageView;

	public ItineraryWidget(long id, String poiName, String opening, String previewImagePath, String header, String subheader, int type,
			ItineraryWidgetDeleteClickListener deleteListener, ItineraryWidgetChooseClickListener chooseListener, Intent detailIntent) {
		this.id = id;
		this.poiName = poiName;
		this.opening = opening;
		this.previewImagePath = previewImagePath;
		this.header = header;
		this.subheader = subheader;
		this.type = type;
		this.deleteListener = deleteListener;
		this.chooseListener = chooseListener;
		this.detailIntent = detailIntent;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		VisualUtils utils = new VisualUtils(view);
		chooseView = utils.assignViewById(R.id.widget_itinerary_choose);
		bodyView = utils.assignViewById(R.id.widget_itinerary_body);
		deleteView = utils.assignViewById(R.id.widget_itinerary_delete);
		headerView = (TextView) utils.assignViewById(R.id.widget_itinerary_header);
		subheaderView = (TextView) utils.assignViewById(R.id.widget_itinerary_subheader);
		nameView = (TextView) utils.assignViewById(R.id.widget_itinerary_name);
		openingView = (TextView) utils.assignViewById(R.id.widget_itinerary_opening);
		imageView = (ImageView) utils.assignViewById(R.id.widget_itinerary_image);
		chooseView.setOnClickListener(this);
		bodyView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	@Override
	public void redraw() {
		super.redraw();
		headerView.setText(header);
		// A day start stands out from the legs.
		headerView.setTypeface(null, type == 0 ? Typeface.BOLD : Typeface.NORMAL);
		headerView.setCompoundDrawablesWithIntrinsicBounds(type == 0 ? R.drawable.ic_new_day : 0, 0, 0, 0);
		subheaderView.setText(subheader);
		nameView.setText(poiName);
		openingView.setText(opening);
		openingView.setVisibility(opening == null || opening.length() == 0 ? View.GONE : View.VISIBLE);
		DataUtils.loadImageIntoImageView(previewImagePath, imageView);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_itinerary;
	}

	@Override
	public void onClick(View v) {
		if (v == chooseView) {
			// The row's place in the list it is shown in.
			int position = view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).indexOfChild(view) : -1;
			chooseListener.onChooseClicked(id, position);
		} else if (v == deleteView) {
			deleteListener.onDeleteClicked(id);
		} else if (detailIntent != null) {
			v.getContext().startActivity(detailIntent);
		}
	}
}
