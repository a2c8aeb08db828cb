/*
 * One-method interface declaring a no-argument onStop callback with no result.
 */
package com.prileria.android.utils;

public interface IStop
{
	void onStop();
}
