/*
 * Inflates the layout whose resource id the subclass returns, without attaching it to the
 * container. It then calls initView so the subclass can look up children in the fresh view.
 */
package com.quanodex.mingshi.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseVuImp implements Vu {
    protected View view;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(getResouceId(), container, false);
        initView();
    }

    public abstract int getResouceId();

    protected abstract void initView();

    @Override
    public View getView() {
        return view;
    }
}
