package com.quanodex.mingshi.work.widget.wheel;

/**
 * Wheel adapter.
 */

public interface WheelAdapter {
    /**
     * 获取单个item的值
     * @param index 要显示的item的位置
     * @return 返回文字
     */
    String getItem(int index);

    /**
     * 获取item的数量
     */
    int getItemsCount();

    /**
     * 获取最大的显示文本的长度
     */
    int getMaximumLength();
}
