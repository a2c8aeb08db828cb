/*
 * One-method interface declaring a no-argument onResume callback with no result.
 */
package com.prileria.android.utils;

public interface IResume
{
	void onResume();
}
