/*
 * Callbacks a fragment gets when reused or answered inside one activity.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import android.content.Intent;

public interface IMultiyFragmentLife{

    void onMultiCreate(Intent intent);

    void onMultiResult(int requestCode, int resultCode, Intent data);

}
