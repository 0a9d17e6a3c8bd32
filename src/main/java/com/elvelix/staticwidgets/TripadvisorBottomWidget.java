/*
 * Shows a button that opens the stored URL with an ACTION_VIEW intent, which lets the system
 * choose the app.
 */
package com.elvelix.staticwidgets;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

public class TripadvisorBottomWidget extends StaticWidget {

	private final String url;
	private Button button;

	public TripadvisorBottomWidget(String url) {
		this.url = url;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		button = (Button) VisualUtils.assignViewById(view, R.id.widget_tripadvisor_bottom_button);
	}

	@Override
	public void redraw() {
		super.redraw();

		// The handler is reassigned on each redraw. If no app can handle the URI, startActivity
		// throws ActivityNotFoundException.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				button.getContext().startActivity(browserIntent);
			}
		});
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_tripadvisor_bottom;
	}

}
