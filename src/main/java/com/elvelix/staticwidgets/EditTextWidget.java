package com.elvelix.staticwidgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * Multi-line text box. What is typed is kept in CaptionWidget.lastCaption, which the feedback
 * form sends.
 */
public class EditTextWidget extends StaticWidget implements TextWatcher {
	private String text;
	private EditText editText;

	public EditTextWidget(String text) {
		this.text = text;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		editText = (EditText) VisualUtils.assignViewById(view, R.id.widget_edit_text_edit);
		editText.addTextChangedListener(this);
	}

	@Override
	public void redraw() {
		super.redraw();
		// Also sets lastCaption through afterTextChanged, so a new form starts from its own text.
		editText.setText(text);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_edit_text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		text = s.toString();
		CaptionWidget.lastCaption = text;
	}
}
