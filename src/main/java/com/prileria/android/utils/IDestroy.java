/*
 * One-method interface with a no-argument, no-result onDestroy callback for implementers.
 */
package com.prileria.android.utils;

public interface IDestroy
{
	/**
	 * 资源回收操作
	 */
	void onDestroy();
}
