package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter whose rows are {@link Vu}s created from {@link #getVuClass()} (public no-argument
 * constructor needed). A new row's Vu is kept in the view's tag and reused when the row is
 * recycled; {@link #vu} is the current row's Vu while {@link #onBindListItemVu(int)} runs.
 */
public abstract class BasePresenterAdapter<T, V extends Vu> extends BaseDataAdapter<T> {
    protected V vu;

    public BasePresenterAdapter(List<T> data, Context ctx) {
        super(data, ctx);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(getVuClass().isInstance(convertView.getTag()))) {
            try {
                vu = getVuClass().newInstance();
            } catch (InstantiationException e) {
                throw new IllegalStateException("cannot create " + getVuClass(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + getVuClass(), e);
            }
            vu.init(inflater, parent);
            convertView = vu.getView();
            convertView.setTag(vu);
        } else {
            vu = (V) convertView.getTag();
        }
        onBindListItemVu(position);
        return convertView;
    }

    protected abstract Class<V> getVuClass();

    protected abstract void onBindListItemVu(int position);
}
