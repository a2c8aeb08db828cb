package com.prileria.android.commonsuperclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List of T with view holder recycling. A subclass creates its holder
 * ({@link #getViewHolder()}), inflates a row and fills the holder ({@link #initView}), and binds an
 * item to a (possibly reused) row ({@link #setEntity}). The adapter works on the caller's list
 * itself, so changes made through {@link #getData()} show after notifyDataSetChanged().
 */
public abstract class MyBaseAdapter<T, W extends MyBaseViewHolder> extends BaseAdapter {

	protected List<T> mData;

	/** A null list is replaced by a new empty one. */
	public MyBaseAdapter(List<T> mData) {
		this.mData = mData == null ? new ArrayList<T>() : mData;
	}

	/** The list the adapter shows (never null). */
	public List<T> getData() {
		return mData;
	}

	/** Replaces the list the adapter shows (null: an empty one); the caller calls notifyDataSetChanged. */
	public void setData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
	}

	/** Appends the items (null is ignored); the caller calls notifyDataSetChanged. */
	public void addData(List<T> data) {
		if (data != null) {
			mData.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		W holder;
		if (convertView == null || cancelConvert() || !(convertView.getTag() instanceof MyBaseViewHolder)) {
			holder = getViewHolder();
			convertView = initView(holder, position, parent);
			convertView.setTag(holder);
		} else {
			holder = (W) convertView.getTag();
		}
		setEntity(holder, position, convertView, getItem(position));
		return convertView;
	}

	/**
	 * True to build every row afresh instead of reusing the recycled one (for rows whose views
	 * keep per-row state, such as edit texts with watchers). Default false.
	 */
	protected boolean cancelConvert() {
		return false;
	}

	/** A new, empty holder for a row about to be inflated. */
	protected abstract W getViewHolder();

	/** Inflates a row view for the parent and stores its child views in the holder. */
	protected abstract View initView(W holder, int position, ViewGroup parent);

	/** Shows item t (at position) in the row whose views the holder keeps. */
	protected abstract void setEntity(W holder, int position, View convertView, T t);
}
