package com.galvizo.yicai.info.util;

/**
 * Reads numbers from text that may be missing or malformed.
 */
public final class NumberParser {

	/**
	 * The decimal int in text, or defaultValue when text is null or no int.
	 */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
