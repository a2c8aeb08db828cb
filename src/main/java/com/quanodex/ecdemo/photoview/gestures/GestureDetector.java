/*
 * Takes motion events, reports whether a scale is in progress, and hands gestures to a listener.
 */
package com.quanodex.ecdemo.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);
}
