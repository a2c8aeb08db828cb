/*
 * Shows a full-width search popup with two parts: a list backed by a caller-filled string list and
 * a staggered grid filled from a JSON service call. The constructor inflates the layout, wires
 * both views, sizes the window, and then starts the grid load, so the grid stays empty until the
 * async result arrives. Every item tap ends in ISearchItemListener.onChecked with the item text,
 * while the list's delete button reports only the row position through onDeleteItem. Callers reach
 * the list through getListAdapter to change its rows, and should call onDestroy to end the load.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.excutor.GetCustomerKeyworkExecutor;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuImp;
import com.quanodex.mingshi.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class PopupWindowSearchSubscriber extends PopupWindow implements IDestroy {

	private Context mCtx;
	private ISearchItemListener isListener;
	private ListView listView;
	private StaggeredGridView mGridView;
	/**
	 * Starts empty and is shared with mListAdapter, so rows only appear once a caller fills them
	 * through getListAdapter.
	 */
	private List<String> mData;
	private MyListAdapter mListAdapter;
	/**
	 * Stays null until the keyword request returns, because onData creates it.
	 */
	private MyGirdAdapter mGridAdapter;

	public PopupWindowSearchSubscriber(final Context ctx, int displayHeight, ViewGroup parent,
			ISearchItemListener searchItemListener) {
		super(ctx, null, R.style.popoupStyle);
		this.isListener = searchItemListener;
		mCtx = ctx;
		mData = new ArrayList<String>();
		LinearLayout view = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.pop_search, parent, false);
		// 设置View
		setContentView(view);
		listView = (ListView) getContentView().findViewById(R.id.listview);
		mGridView = (StaggeredGridView) getContentView().findViewById(R.id.gridview);
		// Tapping a grid cell reports the cell's text. Taps on the cell's text view are also wired
		// inside MyGirdAdapter.
		mGridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

			@Override
			public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
				isListener.onChecked(mGridAdapter.getItem(position));
			}
		});
		mListAdapter = new MyListAdapter(mData, ctx, isListener);
		listView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isListener.onChecked(mListAdapter.getItem(position));
			}
		});
		setFocusable(true);
		setTouchable(true); // 设置PopupWindow可触摸
		setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		// A non-null background, even one wrapping no bitmap, lets the outside-touch setting close
		// the popup on older platform versions.
		setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), (Bitmap) null));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup leaves 68dp of the given display height uncovered. For example, 1920px at
		// density 3 gives a height of 1920 - 204 = 1716px.
		int diffDis = CommonUtil.dip2px(mCtx, 68);
		setHeight(displayHeight - diffDis);

		setAnimationStyle(R.style.popupwindow_animation);
		// Field initializers run before the constructor body, so loadData is already assigned here
		// even though it is declared further down.
		loadData.loadData();
	}

	public MyListAdapter getListAdapter() {
		return mListAdapter;
	}

	/**
	 * Loads the grid keywords with GetCustomerKeyworkExecutor. Before each new request, the
	 * previous task is passed to TaskUtils.stop, so repeated calls do not stack requests.
	 */
	private ILoadData.ILoadDataImpl2<String[]> loadData = new ILoadData.ILoadDataImpl2<String[]>() {

		@Override
		public void loadData() {
			IExecutor<String[]> exector = new GetCustomerKeyworkExecutor();
			TaskUtils.stop(task, TAG);
			task = new StandarJsonServiceAsyncTask<String[]>(exector, new IDataPopulate<String[]>() {

				@Override
				public void onData(IExecutor<String[]> provider, String[] result) {
					// A new adapter is built for each result. Arrays.asList gives a fixed-size
					// list backed by the returned array.
					mGridAdapter = new MyGirdAdapter(Arrays.asList(result), mCtx, isListener);
					mGridView.setAdapter(mGridAdapter);
				}
			}, mCtx, TAG);
			task.execute();
		}

	};

	private static class MyGirdAdapter extends BasePresenterAdapter<String, SearchGridItemEntityVu> {

		private ISearchItemListener isListener;

		public MyGirdAdapter(List<String> data, Context ctx, ISearchItemListener isListener) {
			super(data, ctx);
			this.isListener = isListener;
		}

		@Override
		protected Class<SearchGridItemEntityVu> getVuClass() {
			return SearchGridItemEntityVu.class;
		}

		@Override
		protected void onBindListItemVu(final int position) {
			vu.setEntity(getItem(position));
			vu.setOnclickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isListener.onChecked(getItem(position));
				}
			});
		}
	}

	public static class MyListAdapter extends BasePresenterAdapter<String, SearchListItemEntityVu> {

		private ISearchItemListener isListener;

		public MyListAdapter(List<String> data, Context ctx, ISearchItemListener isListener) {
			super(data, ctx);
			this.isListener = isListener;
		}

		@Override
		protected Class<SearchListItemEntityVu> getVuClass() {
			return SearchListItemEntityVu.class;
		}

		@Override
		protected void onBindListItemVu(final int position) {
			vu.setEntity(getItem(position));
			vu.setImageButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the index is passed, so the listener must map it back to the caller's
					// data.
					isListener.onDeleteItem(position);
				}
			});
			vu.setViewOnclickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isListener.onChecked(getItem(position));
				}
			});
		}
	}

	public static class SearchListItemEntityVu extends BaseVuImp {

		private TextView textValue;

		private ImageButton deleteButton;

		@Override
		protected void initView() {
			// Looks up the row views once, in initView, so the setters below can use them
			// directly.
			textValue = (TextView) view.findViewById(R.id.value);
			deleteButton = (ImageButton) view.findViewById(R.id.deleteButton);
		}

		@Override
		public int getResouceId() {
			return R.layout.item_serachlist;
		}

		public void setEntity(String entity) {
			textValue.setText(entity);
		}

		public void setImageButtonClickListener(View.OnClickListener onClickListener) {
			deleteButton.setOnClickListener(onClickListener);
		}

		public void setViewOnclickListener(View.OnClickListener onclickListenre) {
			view.setOnClickListener(onclickListenre);
		}
	}

	public static class SearchGridItemEntityVu extends BaseVuImp {

		private TextView textValue;

		@Override
		protected void initView() {
			textValue = (TextView) view.findViewById(R.id.value);
		}

		@Override
		public int getResouceId() {
			return R.layout.item_serachgrid;
		}

		public void setEntity(String entity) {
			textValue.setText(entity);
		}

		public void setOnclickListener(View.OnClickListener onClickListener) {
			textValue.setOnClickListener(onClickListener);

		}
	}

	/**
	 * Gives Gson the full generic type TreeSet<String>, which erasure would otherwise lose, so
	 * JSON can be read back as a sorted set without duplicates.
	 */
	public static final TypeToken<TreeSet<String>> SEARCHTYPETOKEBN = new TypeToken<TreeSet<String>>() {
	};

	public interface ISearchItemListener {
		void onDeleteItem(int position);

		void onChecked(String text);
	}

	@Override
	public void onDestroy() {
		// Only the keyword load is released here; the window is not dismissed.
		loadData.onDestroy();
	}
}
