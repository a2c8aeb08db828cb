/*
 * One-method interface declaring a no-argument onStart callback with no result.
 */
package com.prileria.android.utils;

public interface IStart
{
	void onStart();
}
