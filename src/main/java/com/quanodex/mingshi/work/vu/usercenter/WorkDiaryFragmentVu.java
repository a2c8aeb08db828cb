/*
 * Shows work diary entries in a pull-to-refresh list, switching to an empty-tips panel when there
 * is nothing to show. onCreateContentView inflates the layout, sets a WorkDiaryAdapter on the list
 * and forwards pull-down and pull-up gestures to the refresh listener registered through
 * getCommrefreshImpl. The presenter pushes rows through that object or through setData, and both
 * need onCreateContentView to have run first. Each row is a WorkDiaryItem bound by the adapter,
 * and bannerOnePageImpl wires the title bar's label and buttons.
 */
package com.quanodex.mingshi.work.vu.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.WorkDiary;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.inter.ICommonRefreshListViewListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WorkDiaryFragmentVu extends BannerOnePageVu {

	private PullToRefreshListView mListView;
	private WorkDiaryAdapter adapter;
	private LinearLayout empty_tips_linearlayout;

	/**
	 * Handed to the adapter at construction. Later reassignment of this field in addData does not
	 * change the list reference the adapter already holds.
	 */
	private List<WorkDiary> data = new ArrayList<WorkDiary>();

	/**
	 * Null until setIRefreshListViewListener is called; until then a pull only updates the
	 * last-refreshed label.
	 */
	private ICommonRefreshListViewListener.IRefreshListViewListener mRefreshListViewListener;

	public List<WorkDiary> getData() {
		return data;
	}

	private ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<WorkDiary> mCommrefresh = new ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<WorkDiary>() {
		@Override
		public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
			mListView.setOnItemClickListener(itemClickListener);
		}

		@Override
		public void addData(List<WorkDiary> pData) {
			// An empty batch hides the list but leaves earlier adapter rows in place; a null batch
			// throws. The refresh spinner is stopped in both branches.
			if (pData.isEmpty()) {
				mListView.setVisibility(View.GONE);
				empty_tips_linearlayout.setVisibility(View.VISIBLE);
			}else {
				// After this, getData returns only the latest batch, while the adapter's list
				// grows by appending it. Example: 10 rows shown plus a batch of 5 gives 15 rows,
				// but getData has size 5.
				data=pData;
				empty_tips_linearlayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				adapter.getData().addAll(pData);
				adapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
		}

		@Override
		public void clearAdapterData() {
			try {
				// Any exception is swallowed, and the adapter is not notified, so the list redraws
				// on the next add or setData.
				adapter.getData().clear();
			} catch (Exception e) {

			}

		}

		@Override
		public WorkDiary getAdapterItem(int position) {
			// Indexes the adapter's list directly; an out-of-range position throws
			// IndexOutOfBoundsException.
			return adapter.getData().get(position);
		}

		@Override
		public void setIRefreshListViewListener(ICommonRefreshListViewListener.IRefreshListViewListener refreshListViewListener) {
			mRefreshListViewListener = refreshListViewListener;
		}

		@Override
		public void addDataIfEmptyNoGone(List<WorkDiary> pData) {
			// Appends without toggling the empty panel, so an empty batch leaves the current
			// visibility unchanged.
			adapter.getData().addAll(pData);
			adapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
		@Override
		public void setRefreshListViewCompleted() {
			mListView.onRefreshComplete();
		}
	};

	public ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<WorkDiary> getCommrefreshImpl() {
		return mCommrefresh;
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {

		contentStub.setLayoutResource(R.layout.f_work_diary);
		contentStub.inflate();

		empty_tips_linearlayout=LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
		mListView=PullToRefreshListView.class.cast(view.findViewById(R.id.listview));

		adapter = new WorkDiaryAdapter(data, mListView.getContext());

		mListView.setAdapter(adapter);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				// The current date text becomes the last-updated label before the listener is told
				// to refresh.
				String label = DateUtil.getDate();
				// 更新最后刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mRefreshListViewListener != null) {
					mRefreshListViewListener.onListViewPullDownToRefresh();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.getDate();
				// 更新最后刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mRefreshListViewListener != null) {
					mRefreshListViewListener.onListViewPullUpToRefresh();
				}
			}
		});

		mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);// 点击显示
		mListView.setBackgroundColor(0xfff0f0e0);
		// BOTH enables pulling from either end, so both callbacks below can fire.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		// This second adapter replaces the one set above and is the one the field keeps.
		adapter = new WorkDiaryAdapter(data, mListView.getContext());

		mListView.setAdapter(adapter);
	}

	/**
	 *
	 * @param pData 如果该参数为null则表示数据为空，如果该参数不为空，则表示数据不为空，都按照这个原则来进行自动展示“暂无留言”布局
	 */
	public void setData(List<WorkDiary> pData){

		// Only null shows the empty panel; an empty non-null list shows an empty list. Unlike
		// addData, this replaces rows with clear then addAll.
		if (pData==null) {
			mListView.setVisibility(View.GONE);
			empty_tips_linearlayout.setVisibility(View.VISIBLE);
		}else {
			empty_tips_linearlayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			adapter.getData().clear();
			adapter.getData().addAll(pData);
			adapter.notifyDataSetChanged();
		}
	}


	public PullToRefreshListView getListView() {
		return mListView;
	}

	public WorkDiaryAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_workdiary);
		bannerStub.inflate();
	}

	//工作日志子项
	public static class WorkDiaryItem implements Vu {
		private TextView content;
		private TextView time;
		private View convertView;

		public void init(LayoutInflater inflater, ViewGroup container) {
			// attachToRoot is false, so the parent only supplies layout params and the adapter can
			// return the row itself.
			convertView = inflater.inflate(R.layout.item_student_evaluate, container, false);
			content=(TextView)convertView.findViewById(R.id.diary_content);
			time=(TextView)convertView.findViewById(R.id.diary_time);
		}

	/**
	 * 获取vu视图
	 */
		public View getView() {
			return convertView;
		}

		public void setEntity(WorkDiary entity) {

			content.setText(entity.getContent());
			try {
				// Keeps the first 16 characters of the modify time, then appends the weekday. A
				// null time or a string shorter than 16 characters throws, and only ParseException
				// is caught.
				time.setText(entity.getModifyTime().substring(0,16)+" "+DateUtils.getWeekOfDate(DateUtil.convertStringToDate(entity.getModifyTime())));
			} catch (ParseException e) {
				// On a parse failure the time view keeps whatever text it already had.
				e.printStackTrace();
			}
		}
	}

	/**工作日志列表*/
	public static class WorkDiaryAdapter extends BasePresenterAdapter<WorkDiary, WorkDiaryItem> {

		public WorkDiaryAdapter(List<WorkDiary> data, Context context) {
			super(data, context);
		}

		@Override
		protected Class<WorkDiaryItem> getVuClass() {
			// Tells the base adapter which Vu type to use for each row.
			return WorkDiaryItem.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			// vu is the base adapter's current row view; it is given the entity at this position.
			vu.setEntity(getItem(position));
		}
	}

	/**
	 * Each method looks its id up on view, so c_titlebar_workdiary must be inflated and contain
	 * these ids, or the call throws NullPointerException.
	 */
	public IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl=new IBannerOnePageListener.IBannerOnePageImpl() {

		@Override
		public void setTitleLable(String textStr) {
			TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(textStr);
		}

		@Override
		public void setFuncBtnClickListener(View.OnClickListener funcClickListener) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);

		}

		@Override
		public void setBackBtnClickListener(View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
		}
	};
}
