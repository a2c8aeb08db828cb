/*
 * Keeps the call to Scroller.getCurrVelocity, marked for ICE_CREAM_SANDWICH, in its own class so
 * that callers can guard it with a version check.
 */
package com.prileria.layouts;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs
{
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static float getCurrVelocity(Scroller scroller)
	{
		return scroller.getCurrVelocity();
	}
}
