/*
 * Lets a layout accept the listener it notifies on new-line children.
 */
package com.prileria.layouts;

public interface IOnChildAtNewLineListenerAware
{
	 void setOnNewLineListener(IOnChildAtNewLineListener listener);
}
