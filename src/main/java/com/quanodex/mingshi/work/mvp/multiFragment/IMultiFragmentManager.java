/*
 * Navigation contract: opening, finishing and returning results either as fragment swaps inside
 * one landscape activity or as ordinary activity launches, plus clearing non-main fragments and
 * releasing shared state.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public interface IMultiFragmentManager {
    void finish(FragmentActivity activity);

    void setResult(Fragment mFragment, int resultCode, Intent intent);

    void startMultiActivity(Fragment fragment,
                   Intent intent,
                   boolean startBySelf);

    void startMultiActivityForResult(Fragment fragment,
                           Intent intent,
                           int requestCode,
                           boolean startBySelf);

    void clearNoneMainFragment(FragmentManager fragmentManager);

    /**
     * destroy decides whether onDestroy also runs after the removal.
     */
    void clearNoneMainFragment(FragmentManager fragmentManager, boolean destroy);

    void onDestroy();
}
