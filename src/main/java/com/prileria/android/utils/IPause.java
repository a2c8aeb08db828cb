/*
 * One-method interface declaring a no-argument onPause callback with no result.
 */
package com.prileria.android.utils;

public interface IPause
{
	void onPause();
}
