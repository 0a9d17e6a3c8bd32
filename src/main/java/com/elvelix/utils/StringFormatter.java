package com.elvelix.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats numbers and titles for display.
 */
public class StringFormatter {

	/**
	 * Rounds a number for display: values from 100 up without decimals, smaller ones to at most
	 * two decimals (2.345 gives "2.35", 350.4 gives "350", 0.357 gives "0.36").
	 */
	public static String getRightDecimalFormat(double value) {
		DecimalFormat format = new DecimalFormat(Math.abs(value) >= 100 ? "0" : "0.##");
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}

	/**
	 * The text underlined, as the city and theme names are shown.
	 */
	public static CharSequence textSpecialUnderline(String text) {
		if (text == null)
			return "";
		SpannableString underlined = new SpannableString(text);
		underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return underlined;
	}
}
