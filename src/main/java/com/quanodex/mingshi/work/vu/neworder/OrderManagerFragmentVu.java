/*
 * Drives the order list screen: inflates its layout, binds its views and shows order entries in a
 * list that can be pulled at both ends. The adapter reads the same list that setData replaces and
 * addData extends, and each change is followed by a notify so the list redraws. Item clicks go
 * through an internal listener that shifts positions past the refresh header before passing them
 * to the listener set from outside.
 */
package com.quanodex.mingshi.work.vu.neworder;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.OrderManagerAdapter;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderManagerFragmentVu extends BannerOnePageVu {

	@Bind(R.id.count_tv)
	public TextView count_tv;
	@Bind(R.id.btn_comfirme)
	public TextView btn_comfirme;
	@Bind(R.id.ctb_btn_back)
	public TextView ctb_btn_back;
	@Bind(R.id.ctb_title_label)
	public TextView ctb_title_label;
	@Bind(R.id.tv_edit_search)
	public TextView tv_edit_search;
	@Bind(R.id.saixuan)
	public TextView saixuan;

	@Bind(R.id.search_edit)
	public LinearLayout search_edit;
	@Bind(R.id.listview)
	public PullToRefreshListView listView;

	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout empty_tips_linearlayout;
	@Bind(R.id.empty_tips_textview)
	public TextView empty_tips_textview;

	@Bind(R.id.slidingmenuview)
	public SlidingMenuView slidingmenuview;

	@Bind(R.id.consume_radioGroup)
	public RadioGroup consume_radioGroup;
	private List<OrderInnerEntity> mData = new ArrayList<OrderInnerEntity>();
	public OrderManagerAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener;

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_orderlist);
		contentStub.inflate();
		// Binding has to come before initView, which reads the bound fields and would hit nulls if
		// the two were swapped.
		ButterKnife.bind(this, view);
		initView();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {

	}

	private void initView() {
		consume_radioGroup.setVisibility(View.GONE);
		// BOTH lets the user pull from the top edge and from the bottom edge; what each pull does
		// is up to a refresh listener, which is not set here.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setBackgroundColor(0xfff0f0e0);
		tv_edit_search.setText(R.string.inputcoursename);
		empty_tips_textview.setText("暂无报读列表");
		// The adapter is given mData itself, so setData and addData must change this list in place
		// rather than replace it.
		adapter = new OrderManagerAdapter(mData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClick);
	}

	public void setData(List<OrderInnerEntity> rows) {
		mData.clear();
		mData.addAll(rows);
		adapter.notifyDataSetChanged();
		// Scrolls back to the top after a full replacement so new rows are not shown at the old
		// scroll offset.
		listView.getRefreshableView().setSelection(0);
	}

	/**
	 * Appends without scrolling, so the user keeps their place; a null rows list would throw from
	 * addAll.
	 */
	public void addData(List<OrderInnerEntity> rows) {
		mData.addAll(rows);
		adapter.notifyDataSetChanged();
	}

	public void setSelectedItem(Map<String, OrderInnerEntity> selected) {
		adapter.setSelected(selected);
	}



	// The list has a pull-to-refresh header, so positions are shifted by one
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: tapping the first order row arrives as position 1 and is forwarded as 0,
			// while a tap on the header arrives as 0 and is forwarded as -1, so the outside
			// listener must ignore negative positions. Clicks are dropped while no listener is
			// set.
			int re_pos = position - 1;
			if (itemClickListener != null) {
				itemClickListener.onItemClick(parent, view, re_pos, id);
			}
		}
	};

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
