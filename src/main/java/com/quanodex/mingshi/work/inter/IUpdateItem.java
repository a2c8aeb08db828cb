/*
 * Pushes a list of T items, flagging whether this is the first update.
 */
package com.quanodex.mingshi.work.inter;

import java.util.List;

public interface IUpdateItem<T> {
	void updateItems(List<T> items,boolean isFirstUpdate);
}
