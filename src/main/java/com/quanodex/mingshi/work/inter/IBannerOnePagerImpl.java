/*
 * Class with no-op methods for the top banner: the title, the function button and the back button.
 * Every body is empty, so a call does nothing unless a subclass overrides it.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

/**
 * Each setter comes in two overloads, with and without an extra resource id or visibility. A
 * subclass that overrides one overload should consider the other, because callers may use either.
 */
public class IBannerOnePagerImpl {
    /**
     * 顶部函数区域标题按钮
     * 
     * @param funcClickListener
     * @param resVisibility
     */
    public void setFuncBtnClickListener(View.OnClickListener funcClickListener,
            int resVisibility) {

    }

    /**
     * 顶部的标题
     * 
     * @param titleLableResId
     */
    public void setTitleLable(int titleLableResId) {

    }

    /**
     * Sets the function button's text directly as a String. The other title setter takes a
     * resource id instead.
     */
    public void setFuncLable(String funContext) {

    }

    /**
     * 顶部函数区域标题按钮
     * 
     * @param funcClickListener
     */
    public void setFuncBtnClickListener(View.OnClickListener funcClickListener) {

    }

    /**
     * 顶部的标题
     * 
     * @param title
     */
    public void setTitleLable(String title) {

    }

    /**
     * 设置后台返回按钮的点击逻辑,比如中途退出后台返回按钮
     * 
     * @param backClickListener
     */
    public void setBackBtnClickListener(android.view.View.OnClickListener backClickListener) {

    }

    /**
     * 设置后台返回按钮的点击逻辑,比如中途退出后台返回按钮
     * 
     * @param backClickListener
     * @param backResId
     */
    public void setBackBtnClickListener(android.view.View.OnClickListener backClickListener,
            int backResId) {

    }

}
