/*
 * Exposes Scroller.getCurrVelocity under an API 14 target annotation.
 */
package com.quanodex.mingshi.work.widget;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
