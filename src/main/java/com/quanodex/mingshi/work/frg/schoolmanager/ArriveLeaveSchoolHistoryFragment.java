/*
 * Shows arrival and leave records page by page. Loading is deferred until the lazy-loading base
 * asks for it through onLazyLoad. The manager fragment pushes a date filter through reloadData. A
 * broadcast of the arrive/leave action triggers a silent reload while the fragment is alive.
 * Refresh results replace the rows and paged results append them.
 */
package com.quanodex.mingshi.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.schoolmanager.ArriveLeaveSchoolHistoryFragmentVu;

import rx.Observable;

public class ArriveLeaveSchoolHistoryFragment extends LazyLoadingFragment<ArriveLeaveSchoolHistoryFragmentVu>
		implements ArriveLeaveSchoolManagerFragment.IReloadData,
        LoadingHandler.OnRefreshistener<ArriveLeaveSchoolRecorde> {

	/**
	 * Optional date filter; null means no date is sent.
	 */
	private String date;

	private LoadingHandler<ArriveLeaveSchoolRecorde> handler;

	@Override
	protected Class<ArriveLeaveSchoolHistoryFragmentVu> getVuClass() {
		return ArriveLeaveSchoolHistoryFragmentVu.class;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Subscribes to the manager's arrive/leave action so that handleReceiver is invoked.
		registerReceiver(new String[]{
				ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL
		});
		vu.initView();

		// Paging here starts at page 1, with 20 records per page.
		final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);

		handler = new LoadingHandler.Builder<ArriveLeaveSchoolRecorde>()
				.setIProgressListener(iProgressViewAware)
				.setListview(vu.mListView)
				.setOnRefreshListener(this)
				.setPageNumHolder(pageNumHolder)
				.setIRetrofitCallServer(new IRetrofitCallServer<ArriveLeaveSchoolRecorde>() {
					@Override
					public Observable<ArriveLeaveSchoolRecorde> onCallServer() {
						return ManagerApi.getIns().findPage(
								AppHelper.getIUser().getToken(),
								pageNumHolder.pageNum, 20,
								date == null ? null : date, null, null,
								null);
					}
				}).build(this);

	}

	@Override
	protected boolean onLazyLoad() {
		handler.loadData();
		return false;
	}

	@Override
	public void reloadData(String date) {
		this.date = date;
		// reloadData can arrive before the handler exists; the date is still stored, so the first
		// lazy load already uses it.
		if (handler != null) {
			handler.loadData2();
		}
	}

	@Override
	public void onDestroy() {
		TaskUtils.onDestroy(handler);
		super.onDestroy();
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);

		final String action = intent.getAction();
		if (ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL.equals(action)) {
			// Skips reloading when the activity or this fragment is already gone.
			if (!LifeUtils.isDead(getActivity(), this) && handler != null) {
				handler.loadDataSilent();
			}
		}

	}

	@Override
	public void onRefreshComplete(ArriveLeaveSchoolRecorde result) {
		vu.setData(result.getRows());
	}

	@Override
	public void onLoadComplete(ArriveLeaveSchoolRecorde result) {
		vu.addData(result.getRows());
	}

}
