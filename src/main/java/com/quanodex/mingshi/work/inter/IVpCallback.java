package com.quanodex.mingshi.work.inter;

/** 回调接口  滑动到底部*/
public interface IVpCallback {

    /** 滚动到最后的回调 */
    public void onSrcollEnd();

}
