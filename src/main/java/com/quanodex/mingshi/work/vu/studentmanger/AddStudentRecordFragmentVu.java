/*
 * Builds a form for adding a student record: a record type row, a one-line description row and an
 * image row, plus a save button, under a title bar whose left button reads Cancel.
 * onCreateContentView inflates the form, builds the three rows through chained init methods, and
 * makes a tap on the container hide the soft keyboard. The owner wires taps and values through the
 * public setters and reaches the image row via getPic. All setters dereference fields that stay
 * null until onCreateContentView has run.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemDelegate;
import com.quanodex.mingshi.work.widget.InfoItemViewDelegate;

public class AddStudentRecordFragmentVu extends BannerOnePageVu {
	public InfoItemDelegate<TextView> docDes;
	private InfoItemDelegate<TextView> type;
	private InfoItemViewDelegate<ImageView> pic;
	private Button saveRecord;

	public IBannerOnePagerImpl getBannerImpl() {
		return bannerImpl;
	}

	/**
	 * Only the back button is wired here, and it is looked up on each call, so the banner layout
	 * must be inflated first.
	 */
	private IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {
		@Override
		public void setBackBtnClickListener(View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
		}
	};

	public InfoItemViewDelegate<ImageView> getPic() {
		return pic;
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.fragment_addstudentrecord);
		contentStub.inflate();

		// Each init method returns this, which lets the three row setups chain; each one expects
		// its stub inside the content that was just inflated.
		initType().initDocDes().initPic();
		saveRecord = Button.class.cast(view.findViewById(R.id.save));
		view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's context is cast directly, so it has to be a FragmentActivity.
				CommonUtil.hideSoftKeyboard(view.getContext(), FragmentActivity.class.cast(view.getContext()));
			}
		});
	}

	public void setDocDesOnClickListener(View.OnClickListener listener) {
		docDes.setOnClickListener(listener);
	}

	public void setDocDesValue(String value) {
		docDes.value(value);
	}

	public void setTypeOnClickListener(View.OnClickListener listener) {
		type.setOnClickListener(listener);
	}

	public void setTypeValue(String value) {
		type.value(value);
	}

	/**
	 * This listener goes through the delegate, while setPictureOnClickListener attaches to the
	 * view returned by getView, so the two can take different handlers.
	 */
	public void setPicOnClickListener(View.OnClickListener listener) {
		pic.setOnClickListener(listener);
	}

	public void setPictureOnClickListener(View.OnClickListener listner) {
		pic.getView().setOnClickListener(listner);
	}

	public void setSaveButtonClickListener(View.OnClickListener listener) {
		saveRecord.setOnClickListener(listener);
	}

	private AddStudentRecordFragmentVu initType() {
		ViewStub viewStub = ViewStub.class.cast(view.findViewById(R.id.record_type));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);

		type = new InfoItemDelegate<>(viewStub.inflate());
		type.title(R.string.recordType);
		type.valueHint(R.string.recordTypeHint);
		type.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		type.setBorderBottomPaddingLeft(20);
		type.setTitleDrawable(R.drawable.ico_bigtag, 2);
		return this;
	}

	private AddStudentRecordFragmentVu initDocDes() {
		ViewStub viewStub = ViewStub.class.cast(view.findViewById(R.id.record_describe));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflate = viewStub.inflate();
		docDes = new InfoItemDelegate<>(inflate);
		docDes.title(R.string.recordDec);
		docDes.valueHint(R.string.recordDecHint);
		docDes.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		docDes.setBorderBottomPaddingLeft(20);
		// The description shows on one line, is cut with an ellipsis at the end, and cannot take
		// focus, so the row acts as a tap target filled through setDocDesValue.
		docDes.valueView().setSingleLine(true);
		docDes.valueView().setEllipsize(TextUtils.TruncateAt.END);
		docDes.valueView().setFocusable(false);
		docDes.valueView().setFocusableInTouchMode(false);
		docDes.setTitleDrawable(R.drawable.ico_bigtext, 2);
		// Input filters also run on text set through setText, so a value longer than 20 characters
		// is cut to its first 20.
		docDes.valueView().setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		// The arrow is looked up in this row's own inflated view, and only this row hides it.
		inflate.findViewById(R.id.arrow).setVisibility(View.GONE);
		return this;
	}

	private AddStudentRecordFragmentVu initPic() {
		ViewStub viewStub = ViewStub.class.cast(view.findViewById(R.id.record_img));
		viewStub.setLayoutResource(R.layout.info_item_layout_18);
		pic = new InfoItemViewDelegate<>(viewStub.inflate());
		pic.title("添加图片");
		pic.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		pic.setTitleDrawable(R.drawable.ico_bigphoto, 2);
		return this;
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
		bannerStub.inflate();
		// Relabels the bar's back control as Cancel and sets the title; both casts assume those
		// ids are text views in c_titlebar_l_tv.
		TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(R.string.Cancel);
		TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(R.string.addRecord);
	}
}
