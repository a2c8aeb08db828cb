/*
 * Backs a ListView like the recycling adapter, but builds and inits a new Vu on every getView and
 * ignores convertView. Each row therefore gets its own entity through init before onBindListItemVu
 * reads vu.
 */
package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带Presenter绑定ListView
 *
 * 
 */
public abstract class BasePresenterStatusAdapter2<T,V extends VuStatus<T>> extends
        BaseDataAdapter<T> {
    protected V vu;

    public BasePresenterStatusAdapter2(List<T> datas, Context ctx) {
        super(datas, ctx);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        try {
            vu = getVuClass().newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            // Reflection failures surface as IllegalStateException rather than a plain
            // RuntimeException.
            throw new IllegalStateException(e);
        }
        vu.init(inflater, parent, data.get(position));
        convertView = vu.getView();
        if (convertView != null) {
            onBindListItemVu(position);
        }
        return convertView;
    }
    protected abstract void onBindListItemVu(int position);

    protected abstract Class<V> getVuClass();

}
