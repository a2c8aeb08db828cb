/*
 * Shows a list of data-dictionary entries for one Category and passes the tapped entry to an
 * ISelectDataListener, then closes. show() either redisplays entries already held in mData, or
 * shows a loading text and has loadDataImpl fetch the category's entries with the current user's
 * token. The response reaches notifyData only while the dialog is still showing. notifyData fills
 * mData, switches between the list and the empty-text view, and resizes the window. onCreate and
 * loadData both read mCategory.value, so the dialog needs a constructor that sets the category.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectDataDictDialog extends Dialog {

	private MyAdatper mAdatper;
	private ListView mListView;
	private TextView nullText;
	private TextView mTextView;

	/**
	 * Last entry the user tapped; it is kept after dismissal and returned by getCheckDataDict.
	 */
	private DataDict checkDataDict;
	private Category mCategory;
	private ISelectDataListener mSelectDataListener;
	/**
	 * Chooses which NetWorkRequestDelegate method sends the request; it stays false unless the
	 * four-argument constructor sets it.
	 */
	private boolean isFromRes;

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long l) {
			// A missing listener fails here with an IllegalArgumentException from Validate before
			// the entry is checked. A null entry is ignored and leaves the dialog open.
			checkDataDict = mAdatper.getItem(position);
			if (mSelectDataListener == null) {
				Validate.isTrue(false, "mSelectDataListener is null",
						(Object) null);
			}
			if (checkDataDict == null) {
				return;
			}
			mSelectDataListener.onSureBtnClickListener(checkDataDict);
			dismiss();
		}
	};

	private ILoadData.ILoadDataImpl2<List<DataDict>> loadDataImpl = new ILoadData.ILoadDataImpl2<List<DataDict>>() {

		// Both request paths share this observer. A response that arrives after the dialog is
		// hidden is dropped, so mData stays as it was, and the next show() fetches again if it is
		// still empty.
		ObserverImplFlower<List<DataDict>> observerImplFlower = new ObserverImplFlower<List<DataDict>>() {
			@Override
			public void onNext(List<DataDict> accountEntities) {
				super.onNext(accountEntities);
				if (isShowing()) {
					notifyData(accountEntities);
				}
			}
		};

		@Override
		public void loadData() {
			// Both branches make the same getDataDict call keyed by mCategory.value; only the
			// delegate method differs.
			if (!isFromRes) {
				NetWorkRequestDelegate.getInstance().excuteRequest(
						getContext(), observerImplFlower,
						new IRetrofitCallServer<List<DataDict>>() {
							@Override
							public Observable<List<DataDict>> onCallServer() {
								return ManagerApi
										.getIns()
										.getDataDict(
												AppHelper.getIUser().getToken(),
												mCategory.value);
							}
						});
			} else {
				NetWorkRequestDelegate.getInstance().excuteRequest2(
						getContext(), observerImplFlower,
						new IRetrofitCallServer<List<DataDict>>() {
							@Override
							public Observable<List<DataDict>> onCallServer() {
								return ManagerApi
										.getIns()
										.getDataDict(
												AppHelper.getIUser().getToken(),
												mCategory.value);
							}
						});
			}
		}

		@Override
		public void onDestroy() {
			// Tears down the observer so a late response no longer reaches this dialog;
			// onDetachedFromWindow triggers this through TaskUtils.onDestroy.
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}
	};

	/**
	 * Binds each DataDict to a MyAdapterVu row. It is static, so it holds no reference to the
	 * dialog.
	 */
	private static class MyAdatper extends
			BasePresenterAdapter<DataDict, MyAdapterVu> {

		public MyAdatper(List<DataDict> data, Context context) {
			super(data, context);
		}

		@Override
		protected Class<MyAdapterVu> getVuClass() {
			return MyAdapterVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			vu.setData(getItem(position));
		}
	}

	public static class MyAdapterVu implements Vu,
											   ISetData<DataDict> {

		private DataDict mData;
		private TextView name;

		@Override
		public void init(LayoutInflater inflater, ViewGroup contentView) {
			// The inflated root is used as the TextView itself, so item_selectdatadict must have a
			// TextView at its root.
			name = (TextView) inflater.inflate(
					R.layout.item_selectdatadict, contentView, false);
		}

		@Override
		public void setData(DataDict data) {
			mData = data;
			name.setText(data.getName());
		}

		@Override
		public DataDict getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	public enum Category {
		/**
		 * Each value string equals its constant's name. It is sent to the server as the dictionary
		 * category and picks the hint text in setHintType.
		 */
		RES_TYPE("RES_TYPE"), CUS_ORG("CUS_ORG"), STUDENT_GRADE(
				"STUDENT_GRADE"), STUDENT_PERIOD("STUDENT_PERIOD"), INTENTION_OF_THE_CUSTOMER(
				"INTENTION_OF_THE_CUSTOMER");
		public String value;

		private Category(String value) {
			this.value = value;
		}
	}

	public interface ISelectDataListener {
		void onSureBtnClickListener(DataDict checkDataDict);

	}

	public SelectDataDictDialog(Context context) {
		super(context);
	}

	public SelectDataDictDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * These two constructors are the only ones that set the listener and category, which item
	 * taps, onCreate and loadData read.
	 */
	public SelectDataDictDialog(Context context,
								ISelectDataListener mSelectDataListener, Category category) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
		this.mCategory = category;
	}

	public SelectDataDictDialog(Context context,
								ISelectDataListener mSelectDataListener, Category category,
								boolean isFromRes) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
		this.mCategory = category;
		this.isFromRes = isFromRes;
	}

	public SelectDataDictDialog(Context context, boolean cancelable,
								OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DataDict getCheckDataDict() {
		return this.checkDataDict;
	}

	private ArrayList<DataDict> mData;

	/**
	 * Builds the title from a common select prompt followed by a label for the category. Every
	 * Category value has a case, so only other strings reach the null default.
	 */
	private void setHintType(String category) {
		String tempStr = "请选择";
		switch (category) {
			case "CUS_ORG":  tempStr += "市场来源"; break;
			case "INTENTION_OF_THE_CUSTOMER" : tempStr += "客户分级"; break;
			case "RES_TYPE" : tempStr += "资源类型"; break;
			case "STUDENT_GRADE" : tempStr += "学生年级"; break;
			case "STUDENT_PERIOD" : tempStr += "学生学届"; break;
			default:
				tempStr = null;
				break;
		}
		mTextView.setText(StringUtils.retIsNotBlank(tempStr));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) this.findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mTextView = (TextView) this.findViewById(R.id.dialog_textview);
		nullText = (TextView) this.findViewById(R.id.tv_1);
		// Visible from the start; show() puts the loading text on it before any data arrives.
		nullText.setVisibility(View.VISIBLE);
		mData = new ArrayList<>();
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
		this.setCanceledOnTouchOutside(true);
		setHintType(mCategory.value);
	}

	/**
	 * Replaces mData with the response, treating null as empty, and shows either the list or
	 * nullText. The message is set even when nullText is hidden. adjustWidth runs before the
	 * adapter is told to refresh, and it reads the adapter's count to pick the height.
	 */
	private void notifyData(List<DataDict> roottempDatas, int errorMessageResId) {
		mData.clear();
		if (roottempDatas != null) {
			mData.addAll(roottempDatas);
		}
		if (mData.size() == 0) {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		nullText.setText(errorMessageResId);
		adjustWidth();
		mAdatper.notifyDataSetChanged();
	}

	private void notifyData(List<DataDict> roottempDatas) {
		notifyData(roottempDatas, R.string.data_null);
	}

	@Override
	public void onAttachedToWindow() {
		adjustWidth();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		// Cancels a pending fetch when the window goes away; mData keeps whatever has already
		// arrived.
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	/**
	 * 自适应宽高
	 */
	private void adjustWidth() {
		// The width is always four fifths of the screen. The height is two sevenths with fewer
		// than five rows and four sevenths otherwise. On a 1080x1920 screen, integer division
		// gives 864 wide and 548 or 1097 tall.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			p.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		} else {
			p.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		dialogWindow.setAttributes(p);
	}

	/**
	 * 检测数据列表的列数是否够大的格式
	 */
	private boolean isUseShortDialog(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		// The cut-off is five rows; a list of exactly five already gets the tall window.
		return adapter.getCount() < 5;
	}

	@Override
	public void show() {
		// On the first call, super.show() runs onCreate, so the views and mData exist before the
		// checks below.
		super.show();
		// Cached entries are reused without a new request. An empty list, whether never loaded or
		// loaded empty, starts a fetch on every show.
		if (!mData.isEmpty()) {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			adjustWidth();
			mAdatper.notifyDataSetChanged();
		} else {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			nullText.setText(R.string.tab_loading);
			loadDataImpl.loadData();
		}
	}

}
