/*
 * Contract for view holders: init builds the view for a container, and getView returns it
 * afterwards.
 */
package com.quanodex.mingshi.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Vu {
    void init(LayoutInflater inflater, ViewGroup container);

    View getView();
}
