/*
 * Builds a follow-up entry form with four labelled rows (type, date, time and content) and a save
 * button, under a title bar with a back button. onCreateContentView inflates the form, then
 * initView fills each row's ViewStub with an item layout wrapped in an InfoItemDelegate;
 * onCreateBannerView inflates the bar. The owner wires row taps and the save button through the
 * setters, pushes picked values back with the value setters, and calls validateValue before
 * saving. Every setter and validateValue dereferences fields that stay null until initView has
 * run.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;

public class AddFollowUpsFragmentVu extends BannerOnePageVu {

	/**
	 * Row delegates are created in initView, each wrapping one inflated item layout; validateValue
	 * reads their value views.
	 */
	private InfoItemDelegate<TextView> type;
	private InfoItemDelegate<TextView> date;
	private InfoItemDelegate<TextView> time;
	private InfoItemDelegate<TextView> remark;

	private Button saveBtn;

	/**
	 * Checks the rows in form order and stops at the first blank one, so only one long toast
	 * appears. It returns true only when all four rows have text. For example, a filled type with
	 * an empty date shows the date message and never looks at time or content.
	 */
	public boolean validateValue() {
		if (StringUtils.isBlank(type.valueView().getText().toString())) {
			Toast.makeText(view.getContext(), "请先选择回访类型", Toast.LENGTH_LONG).show();
			return false;
		}
		if (StringUtils.isBlank(date.valueView().getText().toString())) {
			Toast.makeText(view.getContext(), "请先选择日期", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtils.isBlank(time.valueView().getText().toString())) {
			Toast.makeText(view.getContext(), "请填写时间", Toast.LENGTH_LONG).show();
			return false;
		}

		if (StringUtils.isBlank(remark.valueView().getText().toString())) {
			Toast.makeText(view.getContext(), "请填写备注", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_addfollowups);
		// The content must be inflated before initView, because the row stubs are looked up
		// through view.
		contentStub.inflate();
		initView();
	}

	private void initView() {
		ViewStub viewStubTmp;

		// One temporary variable is reused for every row, and each stub gets its layout before
		// inflate; inflate replaces the stub and returns the item view that the delegate wraps.
		viewStubTmp = ViewStub.class.cast(view.findViewById(R.id.follup_type));
		viewStubTmp.setLayoutResource(R.layout.info_item_layout_2_1);
		type = new InfoItemDelegate<>(viewStubTmp.inflate());
		type.title("  回访类型");
		type.setTitleDrawable(R.drawable.ico_bigtag, 2);
		type.valueHint("选择回访类型");
		type.setBorders(12, 2, view.getResources().getColor(R.color.border_base));
		type.setBorderBottomPaddingLeft(20);

		viewStubTmp = ViewStub.class.cast(view.findViewById(R.id.follup_date));
		viewStubTmp.setLayoutResource(R.layout.info_item_layout_2_1);
		date = new InfoItemDelegate<>(viewStubTmp.inflate());
		date.title("  回访日期");
		date.setTitleDrawable(R.drawable.ico_date, 2);
		date.valueHint("选择回访日期");
		date.setBorders(8, 2, view.getResources().getColor(R.color.border_base));
		date.setBorderBottomPaddingLeft(20);

		viewStubTmp = ViewStub.class.cast(view.findViewById(R.id.follup_time));
		viewStubTmp.setLayoutResource(R.layout.info_item_layout_2_1);
		time = new InfoItemDelegate<>(viewStubTmp.inflate());
		time.title("  回访时间");
		time.setTitleDrawable(R.drawable.time_big, 2);
		time.valueHint("选择回访时间");
		time.setBorders(8, 2, view.getResources().getColor(R.color.border_base));
		time.setBorderBottomPaddingLeft(20);

		viewStubTmp = ViewStub.class.cast(view.findViewById(R.id.follup_content));
		viewStubTmp.setLayoutResource(R.layout.info_item_layout_11_3);
		remark = new InfoItemDelegate<>(viewStubTmp.inflate());
		remark.title("  回访内容");
		remark.valueHint("请输入回访内容");
		remark.setTitleDrawable(R.drawable.ico_bigtext, 2);
		// With the content value view unfocusable, a single tap reaches the listener set by
		// setContentOnClickListener rather than first moving focus.
		remark.valueView().setFocusable(false);

		saveBtn = (Button) view.findViewById(R.id.save);
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_back_2);
		bannerStub.inflate();
	}

	/**
	 * Both methods look their view up on every call, so they work only after onCreateBannerView
	 * has inflated the title-bar layout holding those ids.
	 */
	private IBannerOnePageListener.IBannerOnePageImpl bannerImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
		@Override
		public void setTitleLable(final String text) {
			TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
		}

		@Override
		public void setBackBtnClickListener(final View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
		}
	};

	public IBannerOnePageListener.IBannerOnePageImpl getBannerImpl() {
		return bannerImpl;
	}

	public void setTypeValue(String type) {
		this.type.value(type);
	}

	public void setDateValue(String mDate) {
		this.date.value(mDate);
	}

	public void settimeValue(String mTime) {
		this.time.value(mTime);
	}

	public void setRemarkValue(String remarkStr) {
		this.remark.value(remarkStr);
	}

	public void setTypeOnClickListener(View.OnClickListener listener) {
		type.setOnClickListener(listener);
	}

	public void setDateOnClickListener(View.OnClickListener listener) {
		date.setOnClickListener(listener);
	}

	public void setTimeOnClickListener(View.OnClickListener listener) {
		time.setOnClickListener(listener);
	}

	/**
	 * Unlike the other rows, this listener goes on the value view itself rather than on the
	 * delegate.
	 */
	public void setContentOnClickListener(View.OnClickListener listener) {
		remark.valueView().setOnClickListener(listener);
	}

	public void setSaveBtnOnClickListener(View.OnClickListener saveOnClickListener) {
		saveBtn.setOnClickListener(saveOnClickListener);
	}
}
