package com.quanodex.mingshi.work.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * 获取显示数据的个数
     * @return 总的显示数据的个数
     */
    int getItemsCount();

    /**
     * 获取指定位置的视图
     * @param index 视图的位置（就是指不同的数据）
     * @param cachedItem 在队列中的缓冲队列中的视图
     * @param parent WheelView的父视图
     * @return 为指定数据而准备的视图
     */
    View getItem(int index, View cachedItem, ViewGroup parent);

    /**
     * 获取空数据时候的视图
     * @param cachedItem 在缓冲队列中的视图
     * @param parent WheelView的父视图
     * @return 空数据时的站位视图
     */
    View getEmptyItem(View cachedItem, ViewGroup parent);

    /**
     * 注册给唯一的wheel查看这个adapter是否已经进行了改变数据
     * @param observer 要注册的接受观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 移除wheel方法的数据观察者
     * @param observer 要移除的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
