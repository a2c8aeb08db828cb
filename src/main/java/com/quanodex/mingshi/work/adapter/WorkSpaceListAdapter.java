package com.quanodex.mingshi.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

import java.util.List;
import java.util.Map;

/**
 * The work space list: a single row holding all menu tiles in a grid. Each tile map has at
 * least "title" (String) and "img" (drawable id); the map is kept as the tag of the tile's
 * first child (the icon), where the click listener finds it.
 */
public class WorkSpaceListAdapter extends BaseAdapter {
    private final List<Map<String, Object>> data;
    private AdapterView.OnItemClickListener onItemClickListener;
    private GridView gridView;

    public WorkSpaceListAdapter(List<Map<String, Object>> data) {
        this.data = data;
    }

    /**
     * Listener for clicks on the tiles; the clicked view is the tile.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (gridView != null) {
            gridView.setOnItemClickListener(listener);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The row itself is not clickable; its tiles are.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (gridView == null) {
            gridView = (GridView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workspace_grid, parent, false);
            gridView.setAdapter(new TileAdapter());
            gridView.setOnItemClickListener(onItemClickListener);
        } else {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
        return gridView;
    }

    private class TileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workspace_tile, parent, false);
            }
            Map<String, Object> item = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_workspace_tile);
            TextView title = (TextView) convertView.findViewById(R.id.tv_workspace_tile);
            Object img = item.get("img");
            if (img instanceof Integer) {
                icon.setImageResource((Integer) img);
            }
            Object text = item.get("title");
            title.setText(text == null ? "" : text.toString());
            icon.setTag(item);
            return convertView;
        }
    }
}
