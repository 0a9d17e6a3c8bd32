package com.elvelix.staticwidgets;

import android.view.View;

/**
 * Link row whose tap calls a listener instead of starting an intent.
 */
public class LinkListenerWidget extends LinkWidget {

	public interface LinkListenerWidgetListener {
		void onLinkListenerClick();
	}

	private final LinkListenerWidgetListener listener;

	public LinkListenerWidget(String title, int iconRes, LinkListenerWidgetListener listener) {
		super(title, iconRes, null);
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onLinkListenerClick();
	}
}
