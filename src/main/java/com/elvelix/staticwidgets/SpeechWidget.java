/*
 * A LinkWidget with a sound icon whose click speaks the given text, or stops it, through the
 * shared Speech object.
 */
package com.elvelix.staticwidgets;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.elvelix.R;
import com.elvelix.utils.Speech;

public class SpeechWidget extends LinkWidget implements View.OnClickListener {

	public final String text;
	public final Speech speech;
	public final Context context;
	
	TextToSpeech tts =null;
	
	public SpeechWidget(Context context, Speech speech, String title, String text) {
		super(title, R.drawable.drawable_link_sound, null);
		this.text = text;
		this.speech = speech;
		this.context = context;
	}

	
	@Override
	public void onClick(View v) {
		// A null speech makes the click do nothing.
		if (speech != null)
			speech.speakOrStop(text);
	}
}
