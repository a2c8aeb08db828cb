/*
 * Backs a ListView from the data list. A Vu is created by reflection for each new row and kept in
 * the row's tag, and is reused from the tag for recycled rows. Before each bind oncreateVu runs,
 * then onBindListItemVu reads the current vu for the position.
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
public abstract class BasePresenterStatusAdapter<T,V extends VuStatus<T>> extends
		BaseDataAdapter<T> {
	protected V vu;

	public BasePresenterStatusAdapter(List<T> datas, Context ctx) {
		super(datas, ctx);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			try {
				vu = getVuClass().newInstance();
				vu.init(inflater, parent, data.get(position));
				convertView = vu.getView();
				convertView.setTag(vu);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		} else {
			vu = (V) convertView.getTag();
		}
		
		if (convertView != null) {
			oncreateVu();
			onBindListItemVu(position);
		}
		return convertView;
	}
	/**
	 * Empty hook run on every getView just before binding.
	 */
	public void oncreateVu(){
		
	}
	
	protected abstract void onBindListItemVu(int position);

	protected abstract Class<V> getVuClass();

}
