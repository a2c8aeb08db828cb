package com.quanodex.mingshi.work.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List it keeps (not a copy), so changes to {@link #getData()} show after
 * notifyDataSetChanged.
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {
    protected List<T> data;
    protected Context ctx;
    protected LayoutInflater inflater;

    public BaseDataAdapter(List<T> data, Context ctx) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
