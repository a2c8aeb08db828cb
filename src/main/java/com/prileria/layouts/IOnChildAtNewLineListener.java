/*
 * Callback handed a child view that a layout starts on a new line.
 */
package com.prileria.layouts;

import android.view.View;

public interface IOnChildAtNewLineListener
{
	void onNewLine(View child);
}
