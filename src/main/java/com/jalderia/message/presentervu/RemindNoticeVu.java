/*
 * Builds a screen with a title-bar banner and a pull-to-refresh list of Message objects. It
 * exposes two implementation objects that a presenter uses to fill the list and to configure the
 * title bar. onCreateContentView must run before the list implementation or setSessionType is
 * used, since it creates mData and listView. setSessionType then picks one of three adapters, each
 * handed the same mData list, and batches flow in through addData or addDataIfEmptyNoGone. Pull
 * gestures go out to the presenter's refresh listener, and "read all" clicks on notice rows go out
 * through IRemindNoticyVuListener.
 */
package com.jalderia.message.presentervu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.message.entity.Message;
import com.jalderia.message.entity.SessionType;
import com.jalderia.message.vulistener.IBannerOnePageListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.ICommonRefreshListViewListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

public class RemindNoticeVu extends BannerOnePageVu {

	/**
	 * Null until onCreateContentView runs, so every listener method that touches it needs that
	 * call first.
	 */
	private PullToRefreshListView listView;

	private View bannerView;

	/**
	 * Handed to whichever adapter setSessionType builds; appends and clears here synchronize on
	 * this list's monitor.
	 */
	private List<Message> mData;

	/**
	 * Stays null until setSessionType receives one of the three known session type values.
	 */
	private BasePresenterAdapter<Message, ?> adapter;

	/**
	 * Passed to the adapter only inside setSessionType, so a listener set after that call never
	 * reaches the adapter.
	 */
	private IRemindNoticyVuListener IRemindNoticeVuListener;

	private LinearLayout empty_tips_linearlayout;

	/**
	 * Null-checked on each pull, so pulls made before the presenter registers a listener are
	 * ignored.
	 */
	private ICommonRefreshListViewListener.IRefreshListViewListener mRefreshListViewListener;

	/**
	 * Handed to the presenter through getListViewListenerImpl; every method acts on listView,
	 * mData or adapter, so none can be used before onCreateContentView.
	 */
	private ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<Message> listViewListenerImpl = new ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<Message>() {

		@Override
		public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
			listView.setOnItemClickListener(itemClickListener);
		}

		@Override
		public void addData(List<Message> data) {
			// An empty batch hides the list and shows the empty-tips panel, even when earlier
			// pages are still in mData; addDataIfEmptyNoGone is the variant that leaves visibility
			// alone.
			if (data.isEmpty()) {
				listView.setVisibility(View.GONE);
				empty_tips_linearlayout.setVisibility(View.VISIBLE);
			} else {
				empty_tips_linearlayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				synchronized (mData) {
					mData.addAll(data);
				}
				adapter.notifyDataSetChanged();
			}
			// Runs on both branches so the pull indicator stops whether or not rows arrived.
			listView.onRefreshComplete();
		}

		@Override
		public void clearAdapterData() {
			// Only clears, with no notifyDataSetChanged, so the list redraws when the next add
			// call notifies the adapter.
			synchronized (mData) {
				mData.clear();
			}
		}

		@Override
		public Message getAdapterItem(int position) {
			// Reads through the adapter rather than mData, and throws NullPointerException if
			// setSessionType has not yet created an adapter.
			return adapter.getData().get(position);
		}

		@Override
		public void setIRefreshListViewListener(ICommonRefreshListViewListener.IRefreshListViewListener refreshListViewListener) {
			mRefreshListViewListener = refreshListViewListener;
		}

		@Override
		public void addDataIfEmptyNoGone(List<Message> data) {
			// Same append and notify as addData, but never toggles visibility, so an empty batch
			// leaves the list and the empty panel as they were.
			synchronized (mData) {
				mData.addAll(data);
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		@Override
		public void setRefreshListViewCompleted() {
			listView.onRefreshComplete();
		}
	};

	public ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<Message> getListViewListenerImpl() {
		return listViewListenerImpl;
	}

	@Override
	public void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.o_pulltorefreshlistview_with_empty_tips);
		contentStub.inflate();
		// The inflated layout must provide both the empty_tips_linearlayout and listview ids, or
		// these casts fail.
		empty_tips_linearlayout = (LinearLayout) view
				.findViewById(R.id.empty_tips_linearlayout);
		// Created here rather than at construction, which is why setSessionType must follow this
		// method.
		mData = new ArrayList<Message>();
		listView = (PullToRefreshListView) view
				.findViewById(R.id.listview);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mRefreshListViewListener != null) {
					mRefreshListViewListener.onListViewPullDownToRefresh();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mRefreshListViewListener != null) {
					mRefreshListViewListener.onListViewPullUpToRefresh();
				}
			}
		});
		listView.setBackgroundResource(R.color.bg_color_f0f0f0);
		// BOTH enables both pull directions, which reach the two callbacks registered above.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

	}

	/**
	 * Call before setSessionType; the adapter copies this listener only at that point.
	 */
	public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
		IRemindNoticeVuListener = listener;
	}

	@Override
	public void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_back_2);
		bannerView = bannerStub.inflate();
	}

	private IBannerOnePageListener.BannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.BannerOnePageImpl() {

		@Override
		public void setTitleLable(String text) {
			// Each banner setter looks the title view up through the page's root view on every
			// call instead of caching it.
			TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(
					text);
		}

		@Override
		public void setTextCommpoundDrawables(int resId) {
			TextView titleTextView = TextView.class.cast(view
					.findViewById(R.id.ctb_title_label));
			Drawable drawable = view.getResources().getDrawable(resId);
			// setCompoundDrawables draws with the drawable's own bounds, so without this the icon
			// would have no size; it is placed to the right of the title.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			titleTextView.setCompoundDrawables(null, null, drawable, null);
		}

		@Override
		public void setBackBtnClickListener(View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(
					backClickListener);
		}

		@Override
		public void setTitleLableClickListener(View.OnClickListener clickListener) {
			view.findViewById(R.id.ctb_title_label).setOnClickListener(
					clickListener);

		}

		@Override
		public View getBannerView() {
			return bannerView;
		}

	};

	public IBannerOnePageListener.BannerOnePageImpl getBannerOnePageImpl() {
		return bannerOnePageImpl;
	}
	public BasePresenterAdapter<Message, ?> getAdapter() {
		return adapter;
	}
	public void setSessionType(String sessionType) {

		// Throws NullPointerException on a null sessionType; a value matching none of the three
		// branches leaves adapter unchanged, which is still null on a first call.
		if (sessionType.equals(SessionType.Notice.getValue())) {
			adapter = new NoticyAdapter(mData, view.getContext());
			listView.setAdapter(adapter);
		} else if (sessionType.equals(SessionType.Remind.getValue())) {
			adapter = new RemindAdapter(mData, view.getContext());
			listView.setAdapter(adapter);
		}else if(sessionType.equals(SessionType.WORKREMIND.getValue())){
			adapter = new WorkRemindAdapter(mData, view.getContext());
			listView.setAdapter(adapter);
		}
		// Only the Notice and Remind adapters implement IitemViewListener, so the WorkRemind
		// adapter never receives the item listener.
		if (adapter instanceof IitemViewListener) {
			((IitemViewListener) adapter).setIRemindNoticeVuItemListener(IRemindNoticeVuListener);
		}
	}

	/**
	 * onReadAllClickListener is fired by NoticyItemVu when its read-all view is tapped, passing
	 * that row's message.
	 */
	public interface IRemindNoticyVuListener {
		void onReadAllClickListener(Message msg);

		void onListViewPullUpToRefresh();
	}

	private interface IitemViewListener {
		void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener);
	}

	

	/**
	 * Adapter for Remind sessions that binds RemindItemVu rows and filters by a prefix of each
	 * message's session child type value.
	 */
	private static class RemindAdapter extends BasePresenterAdapter<Message, RemindItemVu> implements IitemViewListener,Filterable {

		private IRemindNoticyVuListener itemListener;

		@Override
		protected Class<RemindItemVu> getVuClass() {
			return RemindItemVu.class;
		}

		public RemindAdapter(List<Message> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
			itemListener = listener;
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setEntity(data.get(position));
			vu.setIRemindNoticeVuItemListener(itemListener);
		}

		/**
		 * Captured from the adapter's data on the first filter run and kept afterwards, so later
		 * filters start from that list rather than from an already filtered result.
		 */
		private List<Message> mOriginalValues;
		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@Override
			    protected FilterResults performFiltering(CharSequence constraint) {
					
			    FilterResults results = new FilterResults();
			    List<Message> FilterdArrList = new ArrayList<Message>();
			    
			    // Stores a reference, not a copy, so later changes made to that same list object
			    // are seen by later filters.
			    if (mOriginalValues == null) {
			        mOriginalValues = data;
			    }
			    
			    /********
			     * 
			     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
			     *  else does the Filtering and returns FilteredArrList(Filtered)  
			     *
			     ********/
			    if (constraint == null || constraint.length() == 0) {
			    	
			        // set the Original result to return  
			        results.count = mOriginalValues.size();
			    	results.values = mOriginalValues;
			    } else {
			    	// For example the constraint "Ab" becomes "ab"; a message whose child type
			    	// value is "ABC_1" matches because "abc_1" starts with "ab", while "xab" does
			    	// not.
			    	constraint = constraint.toString().toLowerCase();
			    	List<Message> source;
			    	synchronized (mOriginalValues) {
			    		// Filters a snapshot taken while holding the list's monitor, so the loop
			    		// does not walk the list while another thread holds that lock to change
			    		// it.
			    		source = new ArrayList<Message>(mOriginalValues);
			    	}
			    	for (int i = 0; i < source.size(); i++) {
			    		Message inforesult = source.get(i);
						// Any exception for one message, such as a null child type value, drops
						// only that message from the result.
						try {
							String data = source.get(i).getSessionChildTypeValue();
							if (data.toLowerCase().startsWith(constraint.toString()) ) {
								FilterdArrList.add(inforesult);
							}
						} catch (Exception e) {
				}
				
			    }
			    // set the Filtered result to return
			    results.count = FilterdArrList.size();
			    results.values = FilterdArrList;
			    }
			    return results;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.values != null) {
					
					// Swaps the adapter's list for the filtered list, or back to the original one
					// on an empty constraint, before redrawing.
					data = (List<Message>) results.values;
					if (data != null){
			        notifyDataSetChanged();
					}
			    }
			}
			};
			return filter;
		}

	}

	/**
	 * Remind row showing content, creation time, title and child type name; the listener is
	 * stored, but no view here gets a click handler.
	 */
	public static class RemindItemVu implements Vu {

		private View view;

		private IRemindNoticyVuListener itemListener;

		private TextView time;

		private TextView title;

		private TextView content;
		
		private TextView type;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container) {
			view = inflater.inflate(R.layout.item_noticy_msg, container, false);
			time = TextView.class.cast(view.findViewById(R.id.noticy_time));
			title = TextView.class.cast(view.findViewById(R.id.noticy_title));
			content = TextView.class.cast(view.findViewById(R.id.noticy_content));
			type = TextView.class.cast(view.findViewById(R.id.noticy_type));
		}

		@Override
		public View getView() {
			return view;
		}

		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
			itemListener = listener;
		}

		public void setEntity(Message msg) {
			content.setText(msg.getMsgContent());
			time.setText(msg.getCreateTime());
			// A blank or missing title shows the fixed fallback label instead.
			title.setText(StringUtils.isBlank(msg.getMsgTitle()) ? "提醒":msg.getMsgTitle());
			type.setText(msg.getSessionChildTypeName());
			
		}

	}
	/**
	 * Adapter for WORKREMIND sessions; it binds through getItem rather than data.get and takes
	 * neither an item listener nor a filter.
	 */
	private static class WorkRemindAdapter extends BasePresenterAdapter<Message, WorkRemindItem>{

		@Override
		protected Class<WorkRemindItem> getVuClass() {
			
			return WorkRemindItem.class;
		}
		public WorkRemindAdapter(List<Message> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setEntity(getItem(position));
		}
		
	}
	/**
	 * Notice adapter with the same prefix filter as RemindAdapter, but it loops over the original
	 * list directly and has no exception guard, so a null child type value throws
	 * NullPointerException.
	 */
	private static class NoticyAdapter extends BasePresenterAdapter<Message, NoticyItemVu> implements IitemViewListener ,Filterable{

		public NoticyAdapter(List<Message> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected Class<NoticyItemVu> getVuClass() {
			return NoticyItemVu.class;
		}

		private IRemindNoticyVuListener itemListener;

		@Override
		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
			itemListener = listener;
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setEntity(data.get(position));
			vu.setIRemindNoticeVuItemListener(itemListener);
		}
		
		/*********
	     * 
	     * We declare a mOriginalValues of type List<Message> that will be copying
	     * the original content returned and is used to filter the search result
	     * and reset the original data set again
	     * 
	     *********/ 
	    private List<Message> mOriginalValues;
		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@Override
			    protected FilterResults performFiltering(CharSequence constraint) {
					
			    FilterResults results = new FilterResults();
			    List<Message> FilterdArrList = new ArrayList<Message>();
			    
			    if (mOriginalValues == null) {
			        mOriginalValues = data; /* update the original with the List<Message> data*/
			    }
			    
			    /********
			     * 
			     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
			     *  else does the Filtering and returns FilteredArrList(Filtered)  
			     *
			     ********/
			    if (constraint == null || constraint.length() == 0) {
			    	
			        // set the Original result to return  
			        results.count = mOriginalValues.size();
			    	results.values = mOriginalValues;
			    } else {
			    	// For example the constraint "NO" becomes "no", and only messages whose
			    	// lowercased child type value starts with "no" are kept.
			    	constraint = constraint.toString().toLowerCase();
			    	for (int i = 0; i < mOriginalValues.size(); i++) {
			    		Message inforesult = mOriginalValues.get(i);
			    		String data = mOriginalValues.get(i).getSessionChildTypeValue();
			    		if (data.toLowerCase().startsWith(constraint.toString()) ) {
			    			FilterdArrList.add(inforesult);
			    		}
			    		
			    	}
			    	// set the Filtered result to return
			    	results.count = FilterdArrList.size();
			    	results.values = FilterdArrList;
			    }
			    return results;
			    }
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					if (results.values != null) {
						
						data = (List<Message>) results.values;
						if (data != null){
							notifyDataSetChanged();
						}
					}
				}
			};
			return filter;
		}
	}

	/**
	 * Notice row showing content, creation time and title, plus a read-all view that reports its
	 * bound message.
	 */
	public static class NoticyItemVu implements Vu {

		private View view;

		private IRemindNoticyVuListener itemListener;

		private TextView time;

		private TextView title;

		private TextView content;

		private TextView readAll;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container) {
			view = inflater.inflate(R.layout.item_remind, container, false);
			time = TextView.class.cast(view.findViewById(R.id.remind_time));
			title = TextView.class.cast(view.findViewById(R.id.remind_title));
			content = TextView.class.cast(view.findViewById(R.id.remind_content));
			readAll = TextView.class.cast(view.findViewById(R.id.remind_click));
		}

		@Override
		public View getView() {
			return view;
		}

		public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
			itemListener = listener;
		}

		public void setEntity(final Message msg) {
			content.setText(msg.getMsgContent());
			time.setText(msg.getCreateTime());
			title.setText(msg.getMsgTitle());
			// A new click handler is set on every bind, so a recycled row always reports the
			// message currently bound to it; taps are ignored while itemListener is null.
			readAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener.onReadAllClickListener(msg);
					}
				}
			});
		}

	}
}
