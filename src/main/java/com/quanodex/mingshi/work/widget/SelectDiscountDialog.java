/*
 * Lets the user pick several discounts from the list returned by findPromotionListForApp, marks
 * each picked row, and passes the map of picks to an ISelectDataListener when submit is tapped.
 * onCreate starts the fetch at once. onNext keeps the full list in allData and, while the dialog
 * is showing, filters it through pupulateData into mData, which is the adapter's backing list.
 * setData supplies the allowed ids and the preselected ids and names. It can run before or after
 * the response, because pupulateData ignores a null list and onNext applies the filter later. A
 * detach before any response makes the next attach fetch again.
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

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.DiscountEntity;
import com.quanodex.mingshi.work.entity.DiscountRootEntity;
import com.quanodex.mingshi.work.entity.OrderParam;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SelectDiscountDialog extends Dialog {

	private MyAdatper mAdatper;
	private ListView mListView;
	/**
	 * Allowed discount ids in display order; null means every fetched entry is shown.
	 */
	private String[] data;
	/**
	 * The full, unfiltered response rows. This stays null until the first response, and
	 * onDetachedFromWindow uses that to detect an unfinished load.
	 */
	private List<DiscountEntity> allData;
	private TextView submit;
	/**
	 * Picks keyed by discount id with the name as value; an id counts as picked only while its
	 * value is non-null.
	 */
	private Map<String, String> selectedItem;


	public interface ISelectDataListener {
		void onSureBtnClickListener(Map<String, String> selectedItem);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long l) {
			DiscountEntity dataDict = mAdatper.getItem(position);
			// A tap toggles the entry: an existing id is removed, otherwise the id and name are
			// added. The rows then redraw to show or hide their mark.
			if (selectedItem.get(dataDict.getId()) != null) {
				selectedItem.remove(dataDict.getId());
			} else {
				selectedItem.put(dataDict.getId(), dataDict.getName());
			}
			mAdatper.notifyDataSetChanged();
		}
	};

	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mSelectDataListener != null) {
				// Passes the dialog's own map instance, not a copy. With no listener the tap does
				// nothing and the dialog stays open.
				mSelectDataListener.onSureBtnClickListener(selectedItem);
				dismiss();
			}
		}
	};

	private ILoadData.ILoadDataImpl2<List<com.quanodex.mingshi.work.entity.DataDict>> loadDataImpl = new ILoadData.ILoadDataImpl2<List<DataDict>>() {

		ObserverImplFlower<DiscountRootEntity> observerImplFlower = new ObserverImplFlower<DiscountRootEntity>() {
			@Override
			public void onNext(DiscountRootEntity accountEntities) {
				super.onNext(accountEntities);
				// The full list is stored even while hidden, so a later setData can filter it
				// without another request.
				allData = accountEntities.getRows();
				if (isShowing()) {
					pupulateData(allData);
					adjustWidth();
				}
			}
		};

		@Override
		public void loadData() {
			if (!isFromRes) {
				NetWorkRequestDelegate.getInstance().excuteRequest(
						getContext(), observerImplFlower,
						new IRetrofitCallServer<DiscountRootEntity>() {
							@Override
							public Observable<DiscountRootEntity> onCallServer() {
								return ManagerApi
										.getIns()
										.findPromotionListForApp(
												AppHelper.getIUser().getToken());
							}
						});
			} else {
				NetWorkRequestDelegate.getInstance().excuteRequest2(
						getContext(), observerImplFlower,
						new IRetrofitCallServer<DiscountRootEntity>() {
							@Override
							public Observable<DiscountRootEntity> onCallServer() {
								return ManagerApi
										.getIns()
										.findPromotionListForApp(
												AppHelper.getIUser().getToken());
							}
						});
			}
		}

		@Override
		public void onDestroy() {
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}
	};

	private ISelectDataListener mSelectDataListener;
	private boolean isFromRes;
	/**
	 * Set on detach when no response has arrived, so the next attach restarts the fetch that was
	 * torn down.
	 */
	private boolean loadCancelled;

	/**
	 * An inner class rather than static, because rows read selectedItem and the dialog's context.
	 */
	private class MyAdatper extends MyBaseAdapter<DiscountEntity, MyViewHolder> {

		public MyAdatper(List<DiscountEntity> mData) {
			super(mData);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
			View view = LayoutInflater.from(SelectDiscountDialog.this.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
			myViewHolder.name = (TextView) view.findViewById(R.id.menu_item_txt);
			// This TextView serves as the picked mark; the code here only shows or hides it and
			// never sets its text.
			myViewHolder.checkBox = (TextView) view.findViewById(R.id.menu_item_value);
			return view;
		}

		@Override
		protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, DiscountEntity discountEntity) {
			myViewHolder.name.setText(discountEntity.getName());
			if (selectedItem.get(discountEntity.getId()) != null) {
				myViewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				myViewHolder.checkBox.setVisibility(View.GONE);
			}
		}
	}

	private class MyViewHolder extends MyBaseViewHolder {
		private TextView name;
		private TextView checkBox;
	}

	public SelectDiscountDialog(Context context) {
		super(context);
	}

	public SelectDiscountDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectDiscountDialog(Context context,
								ISelectDataListener mSelectDataListener) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
	}

	public SelectDiscountDialog(Context context,
								ISelectDataListener mSelectDataListener,
								boolean isFromRes) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
		this.isFromRes = isFromRes;
	}

	public SelectDiscountDialog(Context context, boolean cancelable,
								OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private List<DiscountEntity> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) this.findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mListView.setDividerHeight(0);
		submit = (TextView) this.findViewById(R.id.submit);
		submit.setOnClickListener(submitListener);
		submit.setVisibility(View.VISIBLE);
		mData = new ArrayList<>();
		mAdatper = new MyAdatper(mData);
		mListView.setAdapter(mAdatper);
		// setData may run before onCreate and create the map first; keeping that map preserves
		// those preselections.
		if (selectedItem == null) {
			selectedItem = new HashMap<>();
		}
		// The fetch starts once, when the dialog is created, not on each show; later reloads come
		// only from onAttachedToWindow.
		loadDataImpl.loadData();
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * The filter is stored before populating because pupulateData reads data. While allData is
	 * still null the populate call does nothing, and onNext applies the filter when the response
	 * arrives.
	 */
	public void setData(String[] data, String id, String content) {
		this.data = data;
		populateSelectedData(id, content);
		pupulateData(allData);
	}

	private void populateSelectedData(String id, String content) {
		if (selectedItem == null) {
			selectedItem = new HashMap<>();
		}
		selectedItem.clear();
		// id and content are parallel comma lists, so "3,7" with "A,B" picks 3 as A and 7 as B. A
		// first id equal to the empty marker leaves nothing picked. Lists of different lengths
		// return early with the map cleared and no redraw.
		String[] ids = id.split(",");
		if (ids.length < 1 || ids[0].equals(OrderParam.OrderDiscountEnum.empty.value)) {
		} else {
			String[] contents = content.split(",");
			if (ids.length == contents.length) {
				for (int i = 0; i < ids.length; i++) {
					selectedItem.put(ids[i], contents[i]);
				}
			} else {
				return;
			}
		}
		if (mAdatper != null) {
			mAdatper.notifyDataSetChanged();
			mListView.setSelection(0);
		}
	}

	/**
	 * A null list changes nothing and keeps the rows already shown. Otherwise the rows follow the
	 * order of data, each id taking its first matching entity. Ids with no match are skipped, and
	 * a repeated id adds its entity again. For data {"7","3"} and fetched ids 3, 5 and 7, the rows
	 * are 7 then 3.
	 */
	private void pupulateData(List<DiscountEntity> accountEntities) {
		if (accountEntities != null) {
			mData.clear();
			if (data == null) {
				mData.addAll(accountEntities);
			} else {
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < accountEntities.size(); j++) {
						if (data[i].equals(accountEntities.get(j).getId())) {
							mData.add(accountEntities.get(j));
							break;
						}
					}
				}
			}
			if (mAdatper != null) {
				mAdatper.notifyDataSetChanged();
				// Scrolls back to the first row because the list content was replaced.
				mListView.setSelection(0);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		if (loadCancelled) {
			loadCancelled = false;
			loadDataImpl.loadData();
		}
		adjustWidth();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		// Only a detach with no response yet marks the load as cancelled. A finished load keeps
		// allData, so reattaching reuses it.
		loadCancelled = allData == null;
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	/**
	 * 自适应宽高
	 */
	private void adjustWidth() {
		// The width is four fifths of the screen. The height is two sevenths below five rows and
		// four sevenths otherwise, giving 864 by 548 or 1097 on a 1080x1920 screen.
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
		// This counts the rows left after filtering, not the full allData list.
		return adapter.getCount() < 5;
	}

}
