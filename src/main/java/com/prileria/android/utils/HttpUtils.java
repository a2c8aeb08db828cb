/*
 * Declares a public class that has no fields or methods.
 */
package com.prileria.android.utils;

public class HttpUtils
{
}
