package com.quanodex.mingshi.work.inter;

import android.content.Intent;

/**
 * Fragment处理不了的情况下，委托给外层的Activity会被处理
 */
public interface IActivityResultDelegate {
    /**
     * Fragment处理不了的情况下，委托给外层的Activity会被处理
     * @param requestCode
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
