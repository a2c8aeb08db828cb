/*
 * Holds the binary multipliers for converting kilobytes, megabytes and gigabytes to bytes.
 */
package com.prileria.android.utils;

public class SizeUtils {

    public static final long KB_2_BYTE = 1024L;
    public static final long MB_2_BYTE = 1024L * 1024;
    public static final long GB_2_BYTE = 1024L * 1024 * 1024;

    private SizeUtils() {
        throw new AssertionError();
    }
}
