/*
 * Pairs showing a progress indicator with dismissing it. The dismiss call takes an
 * ObserverImplFlower.
 */
package com.quanodex.mingshi.work.inter;

import com.quanodex.mingshi.work.network.ObserverImplFlower;

public interface IControlDialogWrapper {

    public void showProgress();

    /**
     * 关闭进度条
     * @param observer 被隔离的观察者
     */
    public void dismissProgress(ObserverImplFlower observer);
}
