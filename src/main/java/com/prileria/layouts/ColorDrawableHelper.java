/*
 * Picks the color a ColorStateList gives for a state set, either by updating a ColorDrawable in
 * place or, below API level 15, by returning a new one, and fills a rectangle with a given color.
 */
package com.prileria.layouts;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

public class ColorDrawableHelper {
	private static final int ANDROID403 = 15;

	private ColorDrawableHelper() {
	}

	static ColorDrawable updateColorDrawable(ColorDrawable currentDrawable,
			ColorStateList colorStateList, int[] state) {
		// A list that is not stateful leaves the drawable untouched and returns it as passed.
		if (colorStateList.isStateful()) {
			// On older platforms the passed drawable is left unchanged, so callers must use the
			// returned instance.
			if (Build.VERSION.SDK_INT < ANDROID403) // below
													// Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				return new ColorDrawable(
						colorStateList.getColorForState(state,
								colorStateList.getDefaultColor()));
			else {
				currentDrawable
						.setColor(colorStateList.getColorForState(state,
								colorStateList.getDefaultColor()));
			}
		}

		return currentDrawable;
	}

	public static void drawRect(Canvas canvas, int left, int top, int right,
			int down, Paint paint, int color) {
		paint.setColor(color);
		canvas.drawRect(left, top, right, down, paint);

	}

}
