/*
 * Creates a Vu on each call, as the second adapter does, but the bind hook also receives the new
 * row view and its parent. A subclass can then work on the view directly rather than only through
 * vu.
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
public abstract class BasePresenterStatusAdapter3<T, V extends VuStatus<T>> extends
        BaseDataAdapter<T> {
    protected V vu;

    public BasePresenterStatusAdapter3(List<T> datas, Context ctx) {
        super(datas, ctx);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        try {
            vu = getVuClass().newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
        vu.init(inflater, parent, data.get(position));
        // convertView is replaced by the new Vu's view, so any view offered for reuse is
        // discarded.
        convertView = vu.getView();
        if (convertView != null) {
            onBindListItemVu(position, convertView, parent);
        }
        return convertView;
    }

    protected abstract void onBindListItemVu(int position, View convertView, ViewGroup parent);

    protected abstract Class<V> getVuClass();

}
