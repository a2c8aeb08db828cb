/*
 * Lists the options for one category chosen through setType: schools, grades, classes for the
 * school and grade given to setRelative, or a single locally built contract entry. Each show()
 * first empties the list with a loading message and then dispatches through loadDataImpl. School
 * and grade lists are cached after their first reply, while classes are requested every time.
 * Every result passes through notifyData, which copies it into the adapter's mData, toggles the
 * empty-state text and resizes the window. A tap hands the SlidingMenuList to the listener and
 * dismisses the dialog.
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
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.OrderTypeEnum;
import com.quanodex.mingshi.work.entity.SlidingMenuList;
import com.quanodex.mingshi.work.entity.StuClass;
import com.quanodex.mingshi.work.entity.StuSchool;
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

public class SelectOrderTypeDialog extends Dialog {

	public interface ISelectDataListener {
		void onSureBtnClickListener(SlidingMenuList entity);
	}

	private ListView mListView;
	private MyAdatper mAdatper;
	private List<SlidingMenuList> mData;
	/**
	 * Null until the first school reply; once set, loadStuSchoolData reuses it without a request.
	 */
	private List<SlidingMenuList> mSchoolData;
	
	/**
	 * Same caching rule as mSchoolData, for the grade dictionary.
	 */
	private List<SlidingMenuList> mGradeData;
	/**
	 * Rebuilt on every class reply; loadStuClassData does not consult it.
	 */
	private List<SlidingMenuList> mClassData;
	private List<SlidingMenuList> mContractData;
	private ISelectDataListener mSelectDataListener;
	private TextView mTextView;
	private TextView nullText;
	/**
	 * Decides which loader show() runs; null or any other value starts nothing, so the loading
	 * text stays.
	 */
	private OrderTypeEnum type;
	private boolean isFromRes;
	/**
	 * Last tapped row, kept after the dialog closes.
	 */
	private SlidingMenuList selectedItem;

	/**
	 * Stores the ids that loadStuClassData sends with the class query, so it must be called before
	 * show() when the type is stuClass.
	 */
	public void setRelative(String pointialStudentSchoolId,
			String pointialStudentGradeDictId) {
		this.stuSchoolId = pointialStudentSchoolId;
		this.stuGradeId = pointialStudentGradeDictId;		
	}

	private String stuSchoolId;
	private String stuGradeId;
	public SelectOrderTypeDialog(Context context, ISelectDataListener selectDataListener) {
		super(context, R.style.dialog);
		this.mSelectDataListener = selectDataListener;
	}
	
	public SelectOrderTypeDialog(Context context, ISelectDataListener selectDataListener,boolean isFromRes) {
		super(context, R.style.dialog);
		this.mSelectDataListener = selectDataListener;
		this.isFromRes = isFromRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mTextView = (TextView) findViewById(R.id.dialog_textview);
		nullText = (TextView) findViewById(R.id.tv_1);
		// Empty-state text starts visible; notifyData decides its visibility from then on.
		nullText.setVisibility(View.VISIBLE);
		mData = new ArrayList<>();
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * A cached list is shown at once; otherwise the school list is requested with the current
	 * user's token and delivered to stuSchoolData.
	 */
	private void loadStuSchoolData(){
		if(mSchoolData!=null){
			notifyData(mSchoolData);
			}else{
		NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), stuSchoolData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns().getAppStudentSchoolList(
								AppHelper.getIUser().getToken(),0,999);
					}
				});
			}
	} 
	
	/**
	 * Grades come from the data dictionary group "STUDENT_GRADE", and the reply is delivered to
	 * stuGradeData.
	 */
	private void loadStuGradeData(){
		if(mGradeData!=null){
			notifyData(mGradeData);
			}else{
				NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), stuGradeData,
						new IRetrofitCallServer() {
							@Override
							public Observable onCallServer() {
								return ManagerApi.getIns().getDataDict(
										AppHelper.getIUser().getToken(),"STUDENT_GRADE");
							}
						});
				}
	} 
	
	/**
	 * Uncached, so a change made through setRelative between shows always produces a fresh class
	 * list.
	 */
	private void loadStuClassData(){
		NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), stuClassData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns().getAppClassSign4JqGrid(
								AppHelper.getIUser().getToken(),stuSchoolId,stuGradeId);
					}
				});
	} 
	
	/**
	 * The single fixed entry is built on first use and reused; no request is made, so onDestroy
	 * has nothing to release for it.
	 */
	private void loadContractData(){
		if(mContractData == null) {
			mContractData = new  ArrayList<>();
			mContractData.add(new SlidingMenuList("NEW_CONTRACT","新增合同"));
		}
		notifyData(mContractData);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		       selectedItem = mAdatper.getItem(position);
			// Validate throws IllegalArgumentException on a null listener, so the callback below
			// always has a target.
			if (mSelectDataListener == null) {
				Validate.isTrue(false, "mSelectDataListener is null", (Object) null);
			}
			if (selectedItem != null) {
				mSelectDataListener.onSureBtnClickListener(selectedItem);
				dismiss();
			}
		}
	};

	/**
	 * mData is cleared and refilled rather than replaced because the adapter holds that same list.
	 * A null list leaves it empty, which hides the list and shows nullText with the given message.
	 * For example, show() passes null with tab_loading, and a reply passes rows with data_null in
	 * case there are none. The window is resized before the adapter redraws.
	 */
	private void notifyData(List<SlidingMenuList> data, int nullTextStr) {
		mData.clear();
		if(data != null) {
			mData.addAll(data);
		}
		if (mData.size() == 0) {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		nullText.setText(nullTextStr);
		adjustWidth();

		mAdatper.notifyDataSetChanged();
	}
	
	/**
	 * Uses the standard "no data" message for the empty case.
	 */
	private void notifyData(List<SlidingMenuList> data) {
		notifyData(data,R.string.data_null);
	}

	private ILoadData.ILoadDataImpl2<List<DataDict>> loadDataImpl = new ILoadData.ILoadDataImpl2<List<DataDict>>() {
		@Override
		public void loadData() {
			// Branches on type; an unmatched type leaves the loading state in place.
			if(OrderTypeEnum.stuSchool.equals(type)){
				loadStuSchoolData();
			}else if(OrderTypeEnum.stuGrade.equals(type)){
				loadStuGradeData();
			}else if(OrderTypeEnum.stuClass.equals(type)){
				loadStuClassData();
			}else if(OrderTypeEnum.contractType.equals(type)){
				loadContractData();
			}
		}

		@Override
		public void onDestroy() {
			TaskUtils.onDestroy(stuSchoolData);
			TaskUtils.onDestroy(stuGradeData);
			TaskUtils.onDestroy(stuClassData);
			super.onDestroy();
		}
	};
	
	ObserverImplFlower<StuSchool> stuSchoolData = new ObserverImplFlower<StuSchool>() {
		@Override
		public void onNext(StuSchool result) {
			super.onNext(result);
			// Replies that arrive after the dialog is hidden are dropped without touching the
			// cache.
			if (!isShowing())
				return;
			// A new list is built from each row's id and name and cached for later shows.
			mSchoolData = new ArrayList<SlidingMenuList>();
			for(int i=0;i<result.getRows().size();i++){
				mSchoolData.add(new SlidingMenuList(result.getRows().get(i).getId(),result.getRows().get(i).getName()));
			}
			notifyData(mSchoolData);
		}
	};
	
	

	ObserverImplFlower<List<DataDict>> stuGradeData = new ObserverImplFlower<List<DataDict>>() {
		@Override
		public void onNext(List<DataDict> result) {
			super.onNext(result);
			if (!isShowing())
				return;
			// Each dictionary entry maps to a row by id and name, and the result is cached in
			// mGradeData.
			mGradeData = new ArrayList<SlidingMenuList>();
			for(int i=0;i<result.size();i++){
				mGradeData.add(new SlidingMenuList(result.get(i).getId(),result.get(i).getName()));
			}
			notifyData(mGradeData);
		}
	};
	
	ObserverImplFlower<StuClass> stuClassData = new ObserverImplFlower<StuClass>() {
		@Override
		public void onNext(StuClass result) {
			super.onNext(result);
			if (!isShowing())
				return;
			// Built like the school list, but the next show will request classes again regardless.
			mClassData = new ArrayList<SlidingMenuList>();
			for(int i=0;i<result.getRows().size();i++){
				mClassData.add(new SlidingMenuList(result.getRows().get(i).getId(),result.getRows().get(i).getName()));
			}
			notifyData(mClassData);
		}
	};
	
	/**
	 * Must be called before show(), which dispatches on this value immediately.
	 */
	public void setType(OrderTypeEnum type) {
		this.type = type;
	}

	public OrderTypeEnum getType() {
		return type;
	}

	@Override
	public void onAttachedToWindow() {
		// Sizing happens before the base attach so the window already has its final dimensions.
		adjustWidth();
		super.onAttachedToWindow();
	}

	public static class MyAdapterVu implements Vu, ISetData<SlidingMenuList> {
		private TextView name;
		private SlidingMenuList mData;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container) {
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict,
					container, false);
		}

		@Override
		public void setData(SlidingMenuList data) {
			mData = data;
			name.setText(data.getName());
		}

		@Override
		public SlidingMenuList getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}

	}

	private static class MyAdatper extends
			BasePresenterAdapter<SlidingMenuList, MyAdapterVu> {

		public MyAdatper(List<SlidingMenuList> data, Context ctx) {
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

	@Override
	public void onDetachedFromWindow() {
		// Pending requests are torn down. No reload flag is kept here because every show() starts
		// a new load anyway.
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	/**
	 * Width is 4/5 of the screen, and height is 2/7 or 4/7 depending on the adapter's row count.
	 * Multiplying before the integer division keeps precision. On a 1080×1920 screen this gives a
	 * width of 864 and a height of 548 or 1097.
	 */
	private void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			p.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		} else {
			p.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		dialogWindow.setAttributes(p);
	}

	private boolean isUseShortDialog(ListView listview) {
		ListAdapter a = listview.getAdapter();
		// Fewer than 5 rows, including the empty loading state, selects the short height.
		return a.getCount() < 5 ? true : false;
	}

	@Override
	public void show() {
		// super.show() runs first because it triggers onCreate on the first show, which creates
		// mData and nullText. It also makes isShowing() true, so the observers accept replies.
		super.show();
		notifyData(null, R.string.tab_loading);
		loadDataImpl.loadData();
	}

}
