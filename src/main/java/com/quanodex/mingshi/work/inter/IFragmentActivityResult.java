package com.quanodex.mingshi.work.inter;

import android.content.Intent;

/**
 * The boolean return tells the caller whether the fragment handled this result.
 */
public interface IFragmentActivityResult {

    /**
     * This method will be called whenever the fragment calls startActivityForResult
     * for a result: the requestCode upon starting the Activity and the result
     * code received when the child Activity completes.
     *
     * @param requestCode requestCode passed to
     * @param resultCode resultCode received when the child Activity finishes.
     * @param data data the data received from the Activity, which can be used to determine
     *             the next course of action to take.
     */
    boolean onIFragmentActivityResult(int requestCode, int resultCode, Intent data);
}
