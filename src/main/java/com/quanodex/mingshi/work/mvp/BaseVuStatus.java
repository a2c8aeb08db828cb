/*
 * Gives list-row Vus a view field whose getter throws NullPointerException when init never
 * assigned it.
 */
package com.quanodex.mingshi.work.mvp;

import android.view.View;

public abstract class BaseVuStatus<T>  implements VuStatus<T>{
    protected View view;
    @Override
    public final View getView() {
        if ( view == null )throw new NullPointerException("view must inflater...");
        return view;
    }
}
