/*
 * Shows the branch campuses under one organization id, fetched over the network, and reports the
 * tapped campus to an ISelectDataListener before closing. onCreate builds the list and starts the
 * first request through loadDataImpl. The observer's onNext places the results in mData, which the
 * adapter renders with MyAdapterVu rows. Detaching flags the load as cancelled and passes
 * loadDataImpl to TaskUtils.onDestroy. Reattaching reloads only if nothing arrived, so data that
 * already loaded is reused when the dialog is shown again.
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

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.BrenchCampusEntity;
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

/**
 * 选择网点Dialog
 */
public class SelectBrenchCampusDialog extends FixedWidthDialog {

	private static final String TAG = "SelectBrenchCampusEntityDialog";
	private ListView mListView;
	private MyAdatper mAdatper;

	private List<BrenchCampusEntity> mData;
	/**
	 * Set on detach; on the next attach it triggers a reload only while mData is still empty.
	 */
	private boolean mLoadCancelled;
	private ProgressAsyncTask<Void, Integer, List<BrenchCampusEntity>> task;
	private ISelectDataListener mSelectDataListener;

	private String mOrganizationId;

	public SelectBrenchCampusDialog(Context context, ISelectDataListener selectDataListener, String organizationId) {
		super(context, R.style.dialog);
		mSelectDataListener = selectDataListener;
		this.mOrganizationId = organizationId;
	}

	/**
	 * Null until a row is tapped; keeps the last tapped campus for getCheckBrenchCampusEntity
	 * after the dialog closes.
	 */
	private BrenchCampusEntity checkBrenchCampusEntity;

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			checkBrenchCampusEntity = mAdatper.getItem(position);
			// Throws IllegalArgumentException when no listener was given, so a tap is never
			// silently dropped.
			Validate.isTrue(mSelectDataListener != null, "mSelectDataListener is null", new Object[]{null});
			if (checkBrenchCampusEntity != null) {
				mSelectDataListener.onSureBtnClickListener(checkBrenchCampusEntity);
				SelectBrenchCampusDialog.this.dismiss();
			}
		}
	};

	public BrenchCampusEntity getCheckBrenchCampusEntity() {
		return checkBrenchCampusEntity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);
		findViewById(R.id.dialog_textview).setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mData = new ArrayList<BrenchCampusEntity>();
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
		// The first request starts here; the first onAttachedToWindow does not repeat it because
		// mLoadCancelled is still false then.
		loadDataImpl.loadData();
		// 设置点击外围消失
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * method that has been called when this dialog is removed or dismissed
	 * 
	 * @see #onCreate(Bundle)
	 * @see #onStart()
	 * @see #onStop()
	 */
	@Override
	public void onDetachedFromWindow() {
		mLoadCancelled = true;
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// If the detach came after the data arrived, mData is filled and no new request is sent.
		if (mLoadCancelled && mData.isEmpty()) {
			mLoadCancelled = false;
			loadDataImpl.loadData();
		}
	}

	/**
	 * 加载数据
	 * */
	private ILoadData.ILoadDataImpl loadDataImpl = new ILoadData.ILoadDataImpl() {

		/**
		 * 数据加载观察者
		 * */
		ObserverImplFlower<List<BrenchCampusEntity>> observerImplFlower = new ObserverImplFlower<List<BrenchCampusEntity>>() {
			@Override
			public void onNext(List<BrenchCampusEntity> result) {
				super.onNext(result);
				// Results arriving while the dialog is not showing are dropped, which leaves mData
				// empty so the next attach reloads.
				if (SelectBrenchCampusDialog.this.isShowing()) {
					mData.clear();
					mData.addAll(result);
					mAdatper.notifyDataSetChanged();
				}
			}
		};

		/**
		 * 加载数据
		 * */
		@Override
		public void loadData() {
			NetWorkRequestDelegate
					.getInstance()
					.excuteRequest(SelectBrenchCampusDialog.this.getContext(), observerImplFlower,new IRetrofitCallServer<List<BrenchCampusEntity>>() {

						@Override
						public Observable<List<BrenchCampusEntity>> onCallServer() {
							// The token is read from the current user when the request runs and is
							// paired with the organization id given to the constructor.
							return ManagerApi.getIns().getBrenchCampusByParentOrgId(AppHelper.getIUser().getToken(), mOrganizationId);
						}
					});
		}

		@Override
		public void onDestroy() {
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}
	};

	/**
	 * 
	 * 自定义适配器
	 */
	private static class MyAdatper extends BasePresenterAdapter<BrenchCampusEntity, MyAdapterVu> {

		public MyAdatper(List<BrenchCampusEntity> data, Context ctx) {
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

	public static class MyAdapterVu implements Vu, ISetData<BrenchCampusEntity> {
		private TextView name;

		private BrenchCampusEntity mData;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container) {
			// The inflated root is cast straight to TextView, so item_selectdatadict must have a
			// TextView root; getView returns that same view.
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict, container, false);
		}

		@Override
		public void setData(BrenchCampusEntity data) {
			mData = data;
			// The entity is kept so getData returns what this row currently shows.
			name.setText(data.getName());

		}

		@Override
		public BrenchCampusEntity getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	public interface ISelectDataListener {
		void onSureBtnClickListener(BrenchCampusEntity t);
	}
}
