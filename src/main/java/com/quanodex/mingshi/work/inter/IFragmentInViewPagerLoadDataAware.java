package com.quanodex.mingshi.work.inter;

/**
 * ViewPager是否可以触发IFragmentInViewPagerLoadData加载数据
 * @see IFragmentInViewPagerLoadData
 */
public interface IFragmentInViewPagerLoadDataAware {
    /**适配器（markerClass）必须实现这个方法去设置IFragmentInViewPagerLoadData接口的实现*/
    void setFragmentInViewPagerLoadData(IFragmentInViewPagerLoadData fragmentInViewPagerLoadData);
}
