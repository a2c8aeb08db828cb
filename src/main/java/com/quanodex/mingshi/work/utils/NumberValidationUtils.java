package com.quanodex.mingshi.work.utils;

import java.util.regex.Pattern;

/**
 * Checks on numbers typed as text.
 */
public class NumberValidationUtils {
    private static final Pattern DECIMAL = Pattern.compile("\\+?(\\d+(\\.\\d*)?|\\.\\d+)");

    /**
     * True for a decimal number greater than zero, such as "2", "1.5" or "0.5"; false for null,
     * blanks, zero, negatives and anything else.
     */
    public static boolean isPositiveNumber(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (!DECIMAL.matcher(t).matches()) {
            return false;
        }
        try {
            return Double.parseDouble(t) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
