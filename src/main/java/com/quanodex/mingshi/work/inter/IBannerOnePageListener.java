package com.quanodex.mingshi.work.inter;

/**
 * Banner (title bar) controls of a page: those of
 * {@link com.jalderia.message.vulistener.IBannerOnePageListener} plus a title from a string
 * resource.
 */
public interface IBannerOnePageListener extends com.jalderia.message.vulistener.IBannerOnePageListener {

    void setTitleLable(int text);

    /**
     * Banner adapter with no-op methods; pages override the ones their banner supports.
     */
    class IBannerOnePageImpl extends com.jalderia.message.vulistener.IBannerOnePageListener.BannerOnePageImpl {
    }
}
