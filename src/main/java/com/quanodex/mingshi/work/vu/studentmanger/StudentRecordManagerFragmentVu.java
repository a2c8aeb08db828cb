/*
 * Builds a lazily loaded fragment view that shows student file attachments in a pull-to-refresh
 * grid under a title bar with back and function buttons. A presenter drives it through two handle
 * objects: getBannerPagerImpl wires the title-bar buttons, and getListViewListenerImpl feeds
 * pages, clears and reads items, and registers the pull callback. Pull gestures in either
 * direction update the last-updated label and are passed to whichever IRefreshListViewListener was
 * registered. Incoming pages are appended to the adapter's list, and the view switches between the
 * grid and an empty-tips panel. onCreateContentLoadingView must run before any list-handle method,
 * since it creates the grid, adapter and tips panel those methods use.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.StudentFileAttachment;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.inter.ICommonRefreshListViewListener;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class StudentRecordManagerFragmentVu extends LazyLoadingFragmentVu {
	public CusHorizontalScrollView cusHorizontalScrollView;
	public PullToRefreshGridView gridView;
	private List<StudentFileAttachment> mData;
	private MyAdapter adapter;
	/**
	 * Banner handle: both methods look up title-bar views in the inflated layout, so they only
	 * work after onCreateBannerView has inflated the banner stub.
	 */
	private IBannerOnePagerImpl bannerPagerImpl = new IBannerOnePagerImpl() {

		@Override
		public void setBackBtnClickListener(
				View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(
					backClickListener);
		}

		// Sets the click listener on the function button and replaces its background with the
		// given drawable resource id.
		@Override
		public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int resourse) {
			view.findViewById(R.id.ctb_btn_func).setOnClickListener(
					funcClickListener);
			ImageView btn_func = (ImageView) view.findViewById(R.id.ctb_btn_func);
			btn_func.setBackgroundResource(resourse);
		}
	};
	private LinearLayout empty_tips_linearlayout;
	public IBannerOnePagerImpl getBannerPagerImpl() {
		return bannerPagerImpl;
	}

	/**
	 * Inflates a title bar with a left back button and a right image button, then sets a fixed
	 * title string.
	 */
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
		bannerStub.inflate();
		TextView title = (TextView) view
				.findViewById(R.id.ctb_title_label);
		title.setText(R.string.recordManager);
	}

	/**
	 * Set by the presenter through setIRefreshListViewListener; while it is null, a pull only
	 * updates the label and nothing else is notified.
	 */
	private ICommonRefreshListViewListener.IRefreshListViewListener  mRefreshListViewListener;
	/**
	 * List handle used by the presenter to push data into the grid and read it back; every method
	 * touches fields created in onCreateContentLoadingView.
	 */
	private ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<StudentFileAttachment> listViewListenerImpl=new ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<StudentFileAttachment>() {
		@Override
		public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
			StudentRecordManagerFragmentVu.this.gridView.setOnItemClickListener(itemClickListener);
		}

		// An empty page shows the tips panel and hides the grid whatever the adapter already
		// holds, and leaves the adapter untouched; a non-empty page is appended, the grid is
		// redrawn and the refresh indicator is stopped.
		@Override
		public void addData(List<StudentFileAttachment> pData) {
			if(pData.isEmpty()){
				gridView.setVisibility(View.GONE);
				empty_tips_linearlayout.setVisibility(View.VISIBLE);
			}else{
				empty_tips_linearlayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter.getData().addAll(pData);
				adapter.notifyDataSetChanged();
				gridView.onRefreshComplete();
			}

		}

		// Clears the backing list without notifying the adapter; the grid shows the change when a
		// later add call runs notifyDataSetChanged.
		@Override
		public void clearAdapterData() {
			adapter.getData().clear();
		}

		// Indexes the adapter's list directly, so the position must lie in 0 to size minus 1.
		@Override
		public StudentFileAttachment getAdapterItem(int position) {
			return adapter.getData().get(position);
		}

		@Override
		public void setIRefreshListViewListener(ICommonRefreshListViewListener.IRefreshListViewListener refreshListViewListener) {
			mRefreshListViewListener=refreshListViewListener;
		}

		// Appends even an empty page and leaves visibility as it is, unlike addData, and always
		// stops the refresh indicator.
		@Override
		public void addDataIfEmptyNoGone(List<StudentFileAttachment> pData) {
			adapter.getData().addAll(pData);
			adapter.notifyDataSetChanged();
			gridView.onRefreshComplete();
		}

		@Override
		public void setRefreshListViewCompleted() {
			gridView.onRefreshComplete();
		}
	};
	public ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<StudentFileAttachment> getListViewListenerImpl() {
		return listViewListenerImpl;
	}

	/**
	 * Inflates the content layout, finds the tips panel and grid, forwards both pull directions to
	 * the presenter's callback, and attaches an adapter over a new empty list.
	 */
	@Override
	protected void onCreateContentLoadingView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_recordmanager);
		contentStub.inflate();
		empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
		 gridView = PullToRefreshGridView.class.cast(view.findViewById(R.id.record_gridView));
		gridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Current date and time, abbreviated, shown as the last-updated text of
						// the pulling header.
						String label = DateUtils.formatDateTime(
								gridView.getContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if(mRefreshListViewListener!=null)mRefreshListViewListener.onListViewPullDownToRefresh();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(
								gridView.getContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if(mRefreshListViewListener!=null)mRefreshListViewListener.onListViewPullUpToRefresh();
					}
				});
		gridView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
		gridView.setBackgroundColor(0xfff0f0e0);
		// BOTH allows pulling from the top and from the bottom, so either of the two callbacks
		// above can fire.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		mData=new ArrayList<StudentFileAttachment>();
		adapter=new MyAdapter(mData);
		gridView.setAdapter(adapter);
		cusHorizontalScrollView=(CusHorizontalScrollView)view.findViewById(R.id.cusHorizontalScrollView);
	}

	/**
	 * Caches the image and three text views of one grid cell so setEntity does no lookups.
	 */
	private class MyViewHolder extends MyBaseViewHolder{
		public ImageView imageView;
		public TextView studentFileType;
		public TextView date;
		public TextView time;
	}
	private class MyAdapter extends MyBaseAdapter<StudentFileAttachment, MyViewHolder>{

		public MyAdapter(List<StudentFileAttachment> mData) {
			super(mData);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
			// Inflating with attachToRoot false returns the cell without adding it to the grid;
			// the adapter attaches it.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recordmanager, parent,false);
			myViewHolder.imageView=(ImageView)view.findViewById(R.id.record_imageview);
			myViewHolder.studentFileType=(TextView)view.findViewById(R.id.record_type);
			myViewHolder.date=(TextView)view.findViewById(R.id.record_data);
			myViewHolder.time=(TextView)view.findViewById(R.id.record_time);
			return view;
		}

		@Override
		protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, StudentFileAttachment t) {
			// Loads the attachment's image from its real path with disk caching; the listener
			// shows a loading placeholder when loading starts and a failure image on error, and
			// leaves completion and cancellation to the loader.
			ImageLoader.getInstance().displayImage(t.getRealPath(),myViewHolder.imageView,new DisplayImageOptions.Builder().cacheOnDisk(true).build(),new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					ImageView.class.cast(view).setImageResource(R.drawable.img_load);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					ImageView.class.cast(view).setImageResource(R.drawable.img_fail2load);
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
			myViewHolder.studentFileType.setText(t.getEntity().getStudentFileTypeName());
			// The view held in date shows the entity's document description.
			myViewHolder.date.setText(t.getEntity().getDocDescription());
            // The create time is parsed and reformatted; if parsing throws ParseException, the raw
            // create-time string is shown instead.
            try {
                myViewHolder.time.setText(com.quanodex.app.communication.jsonclient.DateUtils.formatYYYYMMDD(com.quanodex.app.communication.jsonclient.DateUtils.convertYYMMDD(t.getEntity().getCreateTime())));
            } catch (ParseException e) {
                myViewHolder.time.setText(t.getEntity().getCreateTime());
            }

		}
	}

}
