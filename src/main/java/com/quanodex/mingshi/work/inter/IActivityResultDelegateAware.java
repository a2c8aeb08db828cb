package com.quanodex.mingshi.work.inter;

import android.app.Activity;

/**
 * 是否可以获取到onActivityResult
 */
public interface IActivityResultDelegateAware {
    /**
     * set activity result delegate impl
     */
    void setActivityResultDelegate(IActivityResultDelegate activityResultDelegate);

    /**
     * Exposes the host Activity alongside the delegate setter.
     */
    Activity getActivity();
}
