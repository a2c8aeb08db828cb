/*
 * Sliding-menu page listing one data-dictionary category (product version, student grade or
 * product quarter) so a value can be picked. Each onResume resets the list to a single leading
 * entry with an empty id, then fetches the chosen category. A shared observer appends the results
 * and marks the entry whose id matches the one passed in. Tapping a row records it and closes the
 * page for a result keyed by requestCode, carrying the row's id and name.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.SlidingMenuList;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OrderSlidingMenuListAc extends SlidingMenuFragment {
	@Bind(R.id.progressActivity)
	ProgressActivity progressActivity;
	@Bind(R.id.ctb_btn_back)
	public TextView ctb_btn_back;
	@Bind(R.id.listView1)
	public ListView listView;
	private List<SlidingMenuList> list;
	private View view;
	private MyAdapter adapter;
	/**
	 * Id to highlight, optionally passed in by the opener and updated on each tap. An empty or
	 * null value matches no loaded entry.
	 */
	private String selectedId;
	/**
	 * Row index that carries the marker; index 0 is the leading empty-id entry.
	 */
	private int selectedPos=0;
	/**
	 * Key sent back with the result so the opener can tell which category was picked from; it is
	 * set in onResume.
	 */
	private String requestCode;
	private IProgressListener iProgressListener;
	@Override
	public View onCreateView(Context context, SlidingMenuView parent) {
		super.onCreateView(context, parent);
		view=LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout,parent,false);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}
	/**
	 * One observer serves all three category requests: each result is appended, then the progress
	 * view switches to content.
	 */
	ObserverImplFlower<List<DataDict>> data=new ObserverImplFlower<List<DataDict>>(){
			@Override
			public void onNext(List<DataDict> result) {
				super.onNext(result);
				populateData(result);
				iProgressListener.showContent();

		}
	};
	/**
	 * Compared by identity in onResume to choose the category and the result key.
	 */
	public enum RequestType{
		year,grade,quarter;
	}

	@Override
	public void onResume(Object... args) {
		super.onResume(args);
		// args[0] must be an Object[] whose first element is a RequestType and whose optional
		// second element is the preselected id as a String. A type matching none of the three
		// leaves only the leading entry.
		Object [] requestParams=(Object[])args[0];
		if(requestParams.length>1) selectedId=(String)requestParams[1];
		// The reset runs before the load so that repeated resumes don't stack old rows under new
		// ones.
		this.resetData();
		if(requestParams[0]== RequestType.year){
			requestCode="request_key_nianfen";
			loadYearData();
		}else if(requestParams[0]== RequestType.grade){
			requestCode="request_key_nianji";
			loadStuGradeData();
		}else if(requestParams[0]== RequestType.quarter){
			requestCode="request_key_jidu";
			loadQuarterData();
		}
	}

	/**
	 * Each loader shows the loading view, then requests the dictionary by its code with the
	 * current user's token.
	 */
	private void loadQuarterData(){
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(data, new IRetrofitCallServer() {
			@Override
			public Observable onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(),
						"PRODUCT_QUARTER");
			}
		});
	}
	private void loadStuGradeData(){
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(data, new IRetrofitCallServer() {
			@Override
			public Observable onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(),
						"STUDENT_GRADE");
			}
		});
	}

	private void loadYearData(){
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(data, new IRetrofitCallServer() {
			@Override
			public Observable onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(),
						"PRODUCT_VERSION");
			}
		});
	}

	private void initView(){
		iProgressListener=new IProgressListener(progressActivity);
		list=new ArrayList<SlidingMenuList>();
		adapter=new MyAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClick);
		ctb_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, OrderSlidingMenuListAc.this);
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClick=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick (AdapterView < ? > parent, View view,int position, long id) {
			// Positions here map straight to list rows with no offset, so tapping row 0 returns
			// the leading entry's empty id.
			selectedId=list.get(position).getId();
			selectedPos=position;
			// Redraws before closing so the marker moves to the tapped row.
			adapter.notifyDataSetChanged();
			SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, OrderSlidingMenuListAc.this,requestCode,
					list.get(position).getId(),list.get(position).getName());
		}
	};

	private void populateData(List<DataDict> result){
		// Ignores results that arrive after teardown or as null, leaving the list as it was reset.
		if(isDestoryed()||result==null) return;
		for(int i=0;i<result.size();i++){
			// Adds one to account for the leading entry: if the match is the third result (i = 2),
			// selectedPos becomes 3. With no match, selectedPos stays 0 and the leading entry is
			// marked.
			if(!StringUtils.isEmpty(selectedId)&&result.get(i).getId().equals(selectedId)) selectedPos=i+1;
			list.add(new SlidingMenuList(result.get(i).getId(), result.get(i).getName()));
		}
		adapter.notifyDataSetChanged();
		// Scrolls the list to the marked row.
		listView.setSelection(selectedPos);
	}

	private void resetData(){
		this.selectedPos=0;
		list.clear();
		// Leading entry with an empty id, kept at row 0 above every loaded result.
		list.add(new SlidingMenuList("","全部"));
		adapter.notifyDataSetChanged();
		listView.setSelection(selectedPos);
	}

	@Override
	public void onDestroy() {
		TaskUtils.onDestroy(data);
	}

	@Override
	public View getView() {
		return view;
	}


	private class MyAdapter extends MyBaseAdapter<SlidingMenuList, MyViewHolder> {

		public MyAdapter(List<SlidingMenuList> mData) {
			super(mData);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder myViewHolder,int pos, ViewGroup viewGroup) {
			// Inflates a new row view on every call, colors the name text base_blue and keeps the
			// marker view for setEntity.
			View convertView=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.info_item_layout_12,viewGroup,false);
			myViewHolder.tv_name=(TextView)convertView.findViewById(R.id.menu_item_txt);
			myViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.base_blue));
			myViewHolder.selector=(TextView)convertView.findViewById(R.id.menu_item_value);
			return convertView;
		}

		@Override
		protected void setEntity(MyViewHolder myViewHolder,int pos, View convertView, SlidingMenuList list) {
			myViewHolder.tv_name.setText(list.getName());
			// The marker shows only on selectedPos, which is set when data is populated or a row is tapped.
			if(pos==selectedPos){
				myViewHolder.selector.setVisibility(View.VISIBLE);
			}else{
				myViewHolder.selector.setVisibility(View.GONE);
			}
		}
	} ;
	private class MyViewHolder extends MyBaseViewHolder {
		TextView tv_name;
		TextView selector;
	}
}
