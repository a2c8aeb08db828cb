package com.quanodex.mingshi.work.inter;

/**
 * ViewPager里面的Fragment触发数据加载
 */
public interface IFragmentInViewPagerLoadData {

    /**
     * 页面可见的时候调用，然后加在数据.ViewPager里面,也就是说OnCreate的时候，数据不会马上加载
     *
     * @param force 是否必须强制加载
     */
    void onRunLoad(boolean force);
}
