package com.quanodex.mingshi.work.inter;

/**
 * 返回Object在ViewPager的index
 */
public interface IViewPagerIndexCallback {

    /**
     * 当前object在ViewPager中的位置
     * 
     * @return
     */
    public int inViewPagerIndex();
}
