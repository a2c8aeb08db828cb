/*
 * Callback that receives the name of the album category the user picked.
 */
package com.mivarel.localalbumlibrary.core;

/**
 * 监听相册切换的接口<br>
 *
 *
 */
public interface OnCategorySelectListener {

    public void onSelected(String category);
}
