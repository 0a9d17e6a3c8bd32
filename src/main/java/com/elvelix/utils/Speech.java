package com.elvelix.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;

import java.util.Locale;

/**
 * Reads texts aloud with Android's TextToSpeech in the app language. A text asked for before the
 * engine is ready is read as soon as it is.
 */
public class Speech implements TextToSpeech.OnInitListener {

	private static final String UTTERANCE_ID = "com.elvelix.speech";

	private final Context context;
	private final TextToSpeech tts;
	private boolean ready;
	private String pendingText;
	private volatile boolean speaking;

	public Speech(Context context) {
		this.context = context;
		tts = new TextToSpeech(context, this);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				speaking = false;
			}

			@Override
			public void onError(String utteranceId) {
				speaking = false;
			}

			@Override
			public void onStop(String utteranceId, boolean interrupted) {
				speaking = false;
			}
		});
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS)
			return;
		ready = true;
		tts.setLanguage(new Locale(SettingsHelper.getUserPreferredLanguage(context)));
		if (pendingText != null) {
			String text = pendingText;
			pendingText = null;
			speak(text);
		}
	}

	/**
	 * Stops the reading in progress, or else reads the text (which may be HTML).
	 */
	public void speakOrStop(String text) {
		if (speaking || pendingText != null || tts.isSpeaking()) {
			stop();
		} else if (text != null) {
			String plain = Html.fromHtml(text).toString();
			if (ready)
				speak(plain);
			else
				pendingText = plain;
		}
	}

	private void speak(String text) {
		speaking = true;
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
	}

	public void stop() {
		pendingText = null;
		speaking = false;
		tts.stop();
	}

	/**
	 * Releases the engine; the object is not used afterwards.
	 */
	public void shutdown() {
		stop();
		tts.shutdown();
	}
}
