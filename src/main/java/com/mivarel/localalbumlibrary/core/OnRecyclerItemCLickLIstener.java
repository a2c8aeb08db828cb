/*
 * Callback for a tapped list item, given the view, its position and any extra values.
 */
package com.mivarel.localalbumlibrary.core;

import android.view.View;

/**
 * 界面滑动时点击后的监听器，用于处理点击的View，view的position，view对应的bean
 */
public interface OnRecyclerItemCLickLIstener {
  void onItemClick(View view, int position, Object... args);
}
