package com.quanodex.app.communication.http;

/**
 * Plain-Java text checks, usable off the Android framework.
 */
public class TextUtils {

  private TextUtils() {
  }

  /** True for null or an empty string. */
  public static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }
}
