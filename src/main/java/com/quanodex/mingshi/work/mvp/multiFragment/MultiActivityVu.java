/*
 * Base for the view objects MultiSuperActivity builds by reflection; whichever set method the
 * activity calls after inflating the layout records the fragment manager and orientation for
 * subclasses to use.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 要使用 {@link com.quanodex.mingshi.work.mvp.multiFragment.MultiSuperActivity} 必须继承它
 */
public abstract class MultiActivityVu implements IMultiAcitivityControler {
    protected FragmentManager manager;
    /**
     * Stays 0 until a set method runs.
     */
    protected int orientation;

    @Override
    public void setLandsacapeContentView(FragmentManager manager, Bundle savedInstanceState) {
        this.manager=manager;
        this.orientation= Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setPortraitContentView(FragmentManager manager, Bundle savedInstanceState) {
        this.manager=manager;
        this.orientation=Configuration.ORIENTATION_PORTRAIT;
    }

    public void onResume() {
    }
}
