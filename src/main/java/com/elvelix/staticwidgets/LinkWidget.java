package com.elvelix.staticwidgets;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * Row with an icon and a text. A tap starts the intent; with a null intent the row does nothing,
 * unless a subclass overrides onClick.
 */
public class LinkWidget extends StaticWidget implements View.OnClickListener {
	protected final String title;
	protected final int iconRes;
	protected final Intent intent;
	private TextView textView;
	private ImageView iconView;

	public LinkWidget(String title, int iconRes, Intent intent) {
		this.title = title;
		this.iconRes = iconRes;
		this.intent = intent;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textView = (TextView) VisualUtils.assignViewById(view, R.id.widget_link_text);
		iconView = (ImageView) VisualUtils.assignViewById(view, R.id.widget_link_icon);
		view.setOnClickListener(this);
	}

	@Override
	public void redraw() {
		super.redraw();
		textView.setText(title);
		iconView.setImageResource(iconRes);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_link;
	}

	@Override
	public void onClick(View v) {
		if (intent != null)
			v.getContext().startActivity(intent);
	}
}
