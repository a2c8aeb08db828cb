package com.prileria.android.utils;

/**
 * Null-safe string checks used across the app.
 */
public class StringUtils {

	private StringUtils() {
	}

	/** True for null or "". */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/** True for null, "" or text made only of whitespace. */
	public static boolean isBlank(CharSequence s) {
		if (s == null) return true;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) return false;
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence s) {
		return !isBlank(s);
	}

	/** Returns the text itself when it is not blank, otherwise "" (never null). */
	public static String retIsNotBlank(String s) {
		return isBlank(s) ? "" : s;
	}

	/**
	 * Returns defaultValue when the text is blank or the literal "null" (as String.valueOf(null)
	 * gives), otherwise the text itself.
	 */
	public static String nullStrToDefault(String s, String defaultValue) {
		if (isBlank(s) || "null".equals(s.trim())) return defaultValue;
		return s;
	}
}
