/*
 * Contract for the view object a MultiSuperActivity builds: one layout per orientation, fragment
 * setup once that layout is set, and the landscape main-fragment count.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 配合 {@link com.quanodex.mingshi.work.mvp.multiFragment.MultiSuperActivity } 使用
 */
public interface IMultiAcitivityControler {

    /**
     * 横屏的fragment个数
     */
    int getLandscapeMainFragmentCount();

    void setLandsacapeContentView(FragmentManager manager,Bundle savedInstanceState);

    void setPortraitContentView(FragmentManager manager,Bundle savedInstanceState);


    int getLandscapeResrouce();

    int getPortraitResrouce();
}
