package com.quanodex.mingshi.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that {@link #updateItems(List, boolean)} replaces.
 */
public abstract class UpdateItemRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> datas = new ArrayList<T>();

    public UpdateItemRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Shows these items instead of the current ones.
     *
     * @param animated whether new rows may animate in (for adapters that animate)
     */
    public void updateItems(List<T> items, boolean animated) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }
}
