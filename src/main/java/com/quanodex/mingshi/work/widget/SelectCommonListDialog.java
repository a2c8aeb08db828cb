/*
 * Base for selection dialogs over a generic list: subclasses supply the adapter and a loadData
 * step, and a tapped item goes to ISelectDataListener before the dialog closes. show and setmData
 * both go through notifyData. It swaps between the list and a placeholder text, starts loadData
 * when the list is empty, and resizes the window from the item count. setmData flags itself while
 * it runs, so an empty result shows the empty-data text instead of starting another request.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.IDestroy;
import com.quanodex.mingshi.work.R;

import java.util.List;

public abstract class SelectCommonListDialog<T, W extends MyBaseViewHolder> extends Dialog implements IDestroy {
	protected ListView mListView;
	protected TextView mTextView;
	private MyBaseAdapter<T, W> mAdatper;

	private T selectedItem;
	private ISelectDataListener<T> mSelectDataListener;
	/**
	 * True only while setmData runs notifyData; it keeps an empty result from calling loadData
	 * again.
	 */
	private boolean settingData;

	public SelectCommonListDialog(Context context, ISelectDataListener<T> mSelectDataListener) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
	}

	protected TextView nullText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mTextView = (TextView) findViewById(R.id.dialog_textview);
		mListView.setSelector(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
		mListView.setDividerHeight(0);
		nullText = (TextView) findViewById(R.id.tv_1);
		nullText.setVisibility(View.VISIBLE);
		// 业务数据加载
		mAdatper = newMyAdapter();
		mListView.setAdapter(mAdatper);
		// 设置点击外围消失
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		super.show();
		// 如果在show前没有数据 那么认为之前重置了数据而且getData不可见的
		notifyData(R.string.tab_loading);
	}

	/**
	 * nullTextStr is always written to the placeholder, but it is visible only while the list is
	 * empty.
	 */
	protected void notifyData(int nullTextStr) {
		if (mAdatper.getData().size() == 0) {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			if (!settingData) {
				loadData();
			}
		} else {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		nullText.setText(nullTextStr);
		adjustWidth();
		mAdatper.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// The dialog closes on every tap, even when the item is null or no listener is set.
			selectedItem = mAdatper.getItem(position);
			if (selectedItem != null) {
				if (mSelectDataListener != null) {
					mSelectDataListener.onSureBtnClickListener(selectedItem);
				}
			}
			SelectCommonListDialog.this.dismiss();
		}
	};

	protected abstract void loadData();

	protected abstract MyBaseAdapter<T, W> newMyAdapter();

	private void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		// Width is 4/5 of the screen. Fewer than five rows wraps content and more uses 4/7 of the
		// height. An empty list overrides both with 2/7, e.g. 548 on a 1920 px tall screen.
		if (isUseShortDialog(mListView)) {
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		if (isUseNullDataDialog(mListView)) {
			layoutParams.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		}
		dialogWindow.setAttributes(layoutParams);
	}

	private boolean isUseNullDataDialog(ListView listview) {
		ListAdapter adapter = listview.getAdapter();
		return adapter.getCount() == 0;
	}

	private boolean isUseShortDialog(ListView listview) {
		ListAdapter adapter = listview.getAdapter();

		return adapter.getCount() < 5;
	}

	public interface ISelectDataListener<T> {
		void onSureBtnClickListener(T t);
	}

	public void setmData(List<T> mData) {
		// The adapter's own list is refilled in place, so mAdatper must already exist, which holds
		// only after onCreate.
		mAdatper.getData().clear();
		mAdatper.getData().addAll(mData);
		settingData = true;
		try {
			notifyData(R.string.data_null);
		} finally {
			settingData = false;
		}
	}

	@Override
	public void onDestroy() {
	}

}
