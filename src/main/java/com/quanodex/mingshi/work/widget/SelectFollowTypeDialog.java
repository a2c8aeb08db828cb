/*
 * Shows a list of follow types fetched from the server and passes the tapped one to the listener
 * as a single-entry key-to-label map before closing. onCreate binds the adapter to mData and
 * starts the request through loadDataImpl. Its observer refills mData and refreshes the adapter,
 * but only while the dialog is showing. Detaching from the window sets mLoadCancelled and tears
 * the request down, and a later attach with an empty list asks again.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectFollowTypeDialog extends FixedWidthDialog {

	public interface ISelectTypeListener {
		void onSureBtnClickListener(Map<String, String> entity);
	}

	private static final String TAG = "SelectBrenchCampusEntityDialog";
	private ListView mListView;
	private SelectFollowTypeDialog.MyAdatper mAdatper;
	private List<Map<String, String>> mData;
	private SelectFollowTypeDialog.ISelectTypeListener mSelectTypeListener;
	/**
	 * Set on every detach so onAttachedToWindow knows a request may have been torn down before its
	 * reply arrived.
	 */
	private boolean mLoadCancelled;

	public SelectFollowTypeDialog(Context context,
			SelectFollowTypeDialog.ISelectTypeListener selectDataListener) {
		super(context, R.style.dialog);
		this.mSelectTypeListener = selectDataListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_selecrdatadict);
		// The shared layout's heading text is hidden, so this dialog shows only the list.
		findViewById(R.id.dialog_textview).setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mData = new ArrayList<>();
		mAdatper = new SelectFollowTypeDialog.MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
		// onCreate runs once per dialog instance, so the list is requested here on the first show
		// and again on a later show only if it is still empty; each reply replaces the rows.
		loadDataImpl.loadData();
		this.setCanceledOnTouchOutside(true);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Validate.isTrue(false, ...) throws IllegalArgumentException, so a null listener
			// fails here instead of silently ignoring the tap.
			if (mSelectTypeListener == null) {
				Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
			}
			if (mSelectTypeListener != null) {
				// The row's single-entry map goes to the listener, and the dialog closes only
				// after the callback returns.
				mSelectTypeListener.onSureBtnClickListener(mAdatper.getItem(position));
				dismiss();
			}
		}
	};

	@Override
	public void onDetachedFromWindow() {
		// The flag is raised before teardown because the cancelled request will deliver nothing to
		// refill mData.
		mLoadCancelled = true;
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A reload happens only if something was torn down and nothing has arrived yet; a list
		// that already holds, say, 3 rows is kept on reattach.
		if (mLoadCancelled && mData != null && mData.isEmpty()) {
			mLoadCancelled = false;
			loadDataImpl.loadData();
		}
	}

	/**
	 * Row holder: a single TextView inflated from the row layout, remembering the map it shows.
	 */
	public static class MyAdapterVu implements
			Vu, ISetData<Map<String, String>> {
		private TextView name;
		private Map<String, String> mData;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container) {
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict,
					container, false);
		}

		@Override
		public void setData(Map<String, String> data) {
			mData = data;
			// Each map built in onNext holds exactly one entry, so its first value is the row
			// label; an empty map would throw NoSuchElementException.
			name.setText(data.values().iterator().next());
		}

		@Override
		public Map<String, String> getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	/**
	 * Backed by the dialog's own mData list, so clearing and adding to mData and then calling
	 * notifyDataSetChanged is how rows change.
	 */
	private static class MyAdatper extends
			BasePresenterAdapter<Map<String, String>, MyAdapterVu> {

		public MyAdatper(List<Map<String, String>> data, Context ctx) {
			super(data, ctx);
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

	private ILoadData.ILoadDataImpl loadDataImpl = new ILoadData.ILoadDataImpl() {
		ObserverImplFlower<FollowTypeEntity> observerImplFlower = new ObserverImplFlower<FollowTypeEntity>() {
			@Override
			public void onNext(FollowTypeEntity result) {
				super.onNext(result);
				// Replies that land after the dialog is hidden are dropped, leaving mData as it
				// was.
				if (!isShowing())
					return;
				mData.clear();
				// Each entry becomes its own map. For example, entries ("A","Call") and
				// ("","Other") yield one row {"A"="Call"}, because empty keys are skipped. Row
				// order follows the iteration order of the returned map.
				Set<Map.Entry<String, String>> entry = result.getFollowType().entrySet();
				for (Map.Entry<String, String> map : entry) {
					Map<String,String> hashMap = new HashMap<String,String>();
					if (!StringUtils.isEmpty(map.getKey())) {
						hashMap.put(map.getKey(), map.getValue());
						mData.add(hashMap);
					}
				}
				mAdatper.notifyDataSetChanged();
			}
		};

		@Override
		public void loadData() {
			// The request carries the current user's token and the option group name, with results
			// going to the shared observer.
			NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
					observerImplFlower, new IRetrofitCallServer<FollowTypeEntity>() {
						@Override
						public Observable<FollowTypeEntity> onCallServer() {
							return ManagerApi.getIns().getSelectOption(
									AppHelper.getIUser().getToken(),"FollowType");
						}
					});
		}

		@Override
		public void onDestroy() {
			// The observer is released before the base teardown, so a late reply cannot reach
			// onNext.
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}
	};
}
