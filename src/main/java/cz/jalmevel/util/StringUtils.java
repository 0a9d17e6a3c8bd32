package cz.jalmevel.util;

import java.text.DecimalFormat;

/**
 * String tests and number formatting.
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * The number in the DecimalFormat pattern, e.g. ("###0") 12.6 gives "13"; null gives "".
	 */
	public static String fmtNumber(Number value, String pattern) {
		if (value == null)
			return "";
		return new DecimalFormat(pattern).format(value);
	}
}
